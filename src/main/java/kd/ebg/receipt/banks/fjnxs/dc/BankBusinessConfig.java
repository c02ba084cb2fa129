/*
 * Supplies the property settings for the FJNXS_DC bank version and adds one per-account item that
 * maps an account to its group signing account. getGroupAccount reads that item for the given
 * account and falls back to the account itself, so callers always get an account number back.
 */
package kd.ebg.receipt.banks.fjnxs.dc;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;

/**
 * 业务上的配置
 * 银行版本号
 *
 */
public class BankBusinessConfig extends BankPropertyConfig {


    @Override
    public String getBankVersionID() {
        return "FJNXS_DC";
    }


    public static final PropertyConfigItem FJNX_DC_GROUP_ACCOUNT = PropertyConfigItem.builder().key("fjnx_dc_group_account").
            mlName(new MultiLangEnumBridge("集团签约账户", "BankBusinessConfig_0", "ebg-receipt-banks-fjnxs-dc")).
            isAccNo(true).build();


    public static String getGroupAccount(String accNo) {
        String groupAcc = FJNX_DC_GROUP_ACCOUNT.getCurrentValueWithObjectID(accNo);
        // An empty or missing setting for account A returns A unchanged, so unconfigured accounts
        // act as their own group account.
        return StringUtils.isEmpty(groupAcc) ? accNo : groupAcc;
    }


    /**
     * 银行对本版本格式的额外需求
     */
    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        List<PropertyConfigItem> propertyConfigItems = getBankAddtionalPropertyConfigItems();
        // The group-account item is appended to the list from getBankAddtionalPropertyConfigItems
        // rather than building a new list.
        propertyConfigItems.add(FJNX_DC_GROUP_ACCOUNT);
        return propertyConfigItems;
    }
}
