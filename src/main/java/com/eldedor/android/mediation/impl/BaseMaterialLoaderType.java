package com.eldedor.android.mediation.impl;

public abstract class BaseMaterialLoaderType implements IMaterialLoaderType {
    private final String name;

    /**
     * The platform and the kind (1 embedded, 2 popup, 3 strip, 4 incentive, 6 splash) tell where the
     * type belongs; the engine finds types through their platform's lists and needs only the name.
     */
    public BaseMaterialLoaderType(IPlatform platform, String name, int kind) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
