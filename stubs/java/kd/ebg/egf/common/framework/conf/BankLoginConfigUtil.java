// Stand-in for the host framework.
package kd.ebg.egf.common.framework.conf;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge description,
            String defaultValue, boolean required, boolean multiLine, boolean password) {
        return new BankLoginConfig(key, name, description, defaultValue, required, multiLine, password);
    }
}
