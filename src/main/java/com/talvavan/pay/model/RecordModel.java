package com.talvavan.pay.model;

import java.io.Serializable;

/**
 * Entity attributes sent with an entity-based order; an empty one is sent as {}.
 */
public class RecordModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
