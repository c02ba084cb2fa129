// Stand-in for the host framework.
package kd.ebg.receipt.common.framework.properties;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class PropertyConfigItem {
    private final String key;
    private final MultiLangEnumBridge mlName;
    private final boolean isAccNo;

    /** The setting "key.objectID", null when unset. */
    public String getCurrentValueWithObjectID(String objectID) {
        return System.getProperty(key + "." + objectID);
    }
}
