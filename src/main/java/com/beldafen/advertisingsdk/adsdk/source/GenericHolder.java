/*
 * Holds one mutable name string; GenericSource casts its adObj to this class.
 */
package com.beldafen.advertisingsdk.adsdk.source;

public class GenericHolder {

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
