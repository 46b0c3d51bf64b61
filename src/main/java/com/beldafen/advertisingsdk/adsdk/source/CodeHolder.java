/*
 * Holds one mutable name string; CodeSource casts its adObj to this class.
 */
package com.beldafen.advertisingsdk.adsdk.source;

public class CodeHolder {

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
