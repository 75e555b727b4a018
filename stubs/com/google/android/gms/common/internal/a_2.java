package com.google.android.gms.common.internal;

/**
 * Stand-in for the Play services client base class, which no registry serves in this form: only
 * q(), the proxy of the connected remote service, is called.
 */
public abstract class a_2 {
    public abstract Object q();
}
