// Stand-in for the OAID vendor identifier service (MSA SDK), which Robolectric lacks: called members only.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
