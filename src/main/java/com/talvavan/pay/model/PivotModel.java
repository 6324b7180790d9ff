package com.talvavan.pay.model;

import java.io.Serializable;

/**
 * The pivot object of a pay point, kept as its own model.
 */
public class PivotModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
