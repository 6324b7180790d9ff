package com.lzy.okgo.model;

import java.io.Serializable;
import java.util.List;

/**
 * Host list read from MMKV by MMCHostManage: each entry maps forward domains to a target domain.
 */
public final class MMCHostBean implements Serializable {

    public static final class MMCHostListData implements Serializable {
        private List<MMCHostData> list;

        public List<MMCHostData> getList() {
            return list;
        }

        public static final class MMCHostData implements Serializable {
            private List<String> forwardDomains;
            private String targetDomain;

            public List<String> getForwardDomains() {
                return forwardDomains;
            }

            public String getTargetDomain() {
                return targetDomain;
            }
        }
    }
}
