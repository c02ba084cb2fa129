/*
 * Describes the FJNXS direct-connect version to the receipt framework. It sets the connection
 * basics (HTTP, timeout 3, UTF-8), the display names, the three handler classes that serve receipt
 * tasks, one extra login field and the BankBusinessConfig property set. Both sequence-ID creator
 * lists are empty, so this version registers no batch or detail sequence generators of its own.
 */
package kd.ebg.receipt.banks.fjnxs.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.fjnxs.dc.service.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.fjnxs.dc.service.BankReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

public class FJNXSMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {


    /**
     * Key under which the extra login field in getBankLoginExtraConfig is registered.
     */
    public static final String CIF = "cif";

    @Override
    public void baseConfigInit() {
        setExchangeProtocol("HTTP");
        setTimeOut(3);
        setCharSet("UTF-8");
    }

    /**
     * 银行相关信息初始化
     */
    @Override
    public void metaDataInit() {
        setBankName(ResManager.loadKDString("福建农信社", "", ""));
        // Matches the ID returned by BankBusinessConfig.getBankVersionID, so the metadata and the
        // property config describe the same version.
        setBankVersionID("FJNXS_DC");
        setBankShortName("FJNXS");
        setBankVersionName(ResManager.loadKDString("福建农信社直联版", "", ""));
        setDescription(ResManager.loadKDString("福建农信社", "", ""));
        // An empty key-name list is set, so no key names are declared for this version.
        setKeyNames(Lists.newArrayList());
    }

    /**
     * 银行对应的实现业务类
     */
    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // Of these, BankReceiptFetchListImpl accepts tasks in PROCESSING status and
        // BankReceiptDownloadImpl accepts tasks in DOWNLOADING status, each through its own match
        // method.
        return Lists.newArrayList(FileReceiptImpl.class,BankReceiptFetchListImpl.class,BankReceiptDownloadImpl.class);
    }

    @Override
    public List<BankLoginConfig> getBankLoginExtraConfig() {
        // The field is registered under CIF with a multilingual label and help text; the trailing
        // flags go to BankLoginConfigUtil unchanged.
        return Lists.newArrayList(BankLoginConfigUtil.getMlBankLoginConfig(CIF, new MultiLangEnumBridge("通讯密码","",""),
                new MultiLangEnumBridge("即银企云与前置机通讯的密码（银行提供，默认为123456）","",""),"",false,false,true));
    }

    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        return Lists.newArrayList();
    }


    @Override
    public BankPropertyConfig getPropertyConfig() {
        // A fresh config object is created on every call.
        return new BankBusinessConfig();
    }
}
