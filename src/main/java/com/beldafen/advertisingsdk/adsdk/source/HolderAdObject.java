/*
 * Holds one mutable name string; HolderSource casts its adObj to this class.
 */
package com.beldafen.advertisingsdk.adsdk.source;

public class HolderAdObject {

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
