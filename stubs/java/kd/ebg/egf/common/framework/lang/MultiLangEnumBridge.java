// Stand-in for the host framework.
package kd.ebg.egf.common.framework.lang;

import kd.bos.dataentity.resource.ResManager;
import lombok.AllArgsConstructor;

@AllArgsConstructor
public class MultiLangEnumBridge {
    private final String text;
    private final String id;
    private final String project;

    public String loadKDString() {
        return ResManager.loadKDString(text, id, project);
    }
}
