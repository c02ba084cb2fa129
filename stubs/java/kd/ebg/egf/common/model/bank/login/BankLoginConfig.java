// Stand-in for the host framework.
package kd.ebg.egf.common.model.bank.login;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import lombok.AllArgsConstructor;
import lombok.Getter;

/** One login field of a bank login. */
@Getter
@AllArgsConstructor
public class BankLoginConfig {
    private final String key;
    private final MultiLangEnumBridge name;
    private final MultiLangEnumBridge description;
    private final String defaultValue;
    private final boolean required;
    private final boolean multiLine;
    private final boolean password;
}
