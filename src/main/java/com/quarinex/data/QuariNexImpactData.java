package com.quarinex.data;

/**
 * One row of the machine details lists: a name, its value and a flag for the check icon.
 */
public class QuariNexImpactData {
    private String name;
    private String value;
    private String boolValue;

    /**
     * This form leaves boolValue null, so rows built with it carry no flag for the check icon.
     */
    public QuariNexImpactData(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public QuariNexImpactData(String name, String value, String boolValue) {
        this.name = name;
        this.value = value;
        this.boolValue = boolValue;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getBoolValue() {
        return boolValue;
    }
}
