// Stand-in for OkGo (com.lzy.okgo 3.x, not served): how far a transfer has come (0..1).
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress implements Serializable {
    public float fraction;
}
