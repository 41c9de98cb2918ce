/*
 * Describes an app's filing details for display: its name, version, developer, privacy policy URL
 * and a secondary permission list. That list is given either as a URL or as a key-value map.
 */
package com.eldedor.android.mediation.api;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * 描述应用备案信息
 */
public interface ComplianceInfo {
    enum PermissionsInfoType{
        /** 通过url描述二级权限列表弹窗的内容 */
        Url,
        /** 通过 map 描述二级权限列表弹窗的内容 */
        Map
    }

    /**
     * Holds one form of the permission list. The type tells callers whether to read getUrl or
     * getPermissionMap, and the factories leave the other field null.
     */
    class PermissionsInfo{
        /**
         * 描述二级权限列表的类型
         */
        private PermissionsInfoType type;

        /**
         * 描述二级权限列表内容的URL
         */
        @Nullable
        private String url;
        /**
         * 描述二级权限列表内容的键值对
         */
        @Nullable
        private Map<String, String> permissionMap;

        /**
         * Stores the fields as given; the factories below set a matching type and null out the
         * field that type does not use.
         */
        public PermissionsInfo(PermissionsInfoType type, String url, Map<String, String> permissionMap) {
            this.type = type;
            this.url = url;
            this.permissionMap = permissionMap;
        }

        public PermissionsInfoType getType() {
            return type;
        }

        @Nullable
        public String getUrl() {
            return url;
        }

        @Nullable
        public Map<String, String> getPermissionMap() {
            return permissionMap;
        }

        public static PermissionsInfo createUrlType(String url) {
            return new PermissionsInfo(PermissionsInfoType.Url, url, null);
        }

        public static PermissionsInfo createMapType(Map<String, String> permissionMap) {
            return new PermissionsInfo(PermissionsInfoType.Map, null, permissionMap);
        }
    }

    /**
     * 应用名称
     */
    String getAppName();

    /**
     * 应用的版本名称
     */
    String getAppVersion();

    /**
     * 应用的开发者姓名
     */
    String getDeveloperName();

    /**
     * 应用的二级权限列表
     */
    PermissionsInfo getPermissionsInfo();

    /**
     * 应用的隐私政策地址
     */
    String getPrivacyUrl();
}
