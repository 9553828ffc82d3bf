package io.fabric.sdk.android;

/** Stand-in for Fabric's kit base type (Fabric cannot be had here): what Fabric.with is given. */
public abstract class Kit {
}
