package com.eldedor.android.mediation.impl;

public abstract class BaseMaterialLoaderType implements IMaterialLoaderType {
    private final IPlatform platform;
    private final String name;
    private final int kind;

    public BaseMaterialLoaderType(IPlatform platform, String name, int kind) {
        this.platform = platform;
        this.name = name;
        this.kind = kind;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getKind() {
        return kind;
    }

    @Override
    public IPlatform getPlatform() {
        return platform;
    }
}
