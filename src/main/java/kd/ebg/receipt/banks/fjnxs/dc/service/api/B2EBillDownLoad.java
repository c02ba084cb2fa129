/*
 * Requests one bill's file from the bank. pack builds a Message XML with the shared Head from
 * EBUtils and a Body naming the group account, the queried account and the bill number.
 * configFactory points the connection at the download endpoint, and parse turns the reply into the
 * returned file name or throws an exception. Charset and bank parameters come from the current
 * request context, so all three methods must run inside it.
 */
package kd.ebg.receipt.banks.fjnxs.dc.service.api;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.fjnxs.dc.BankBusinessConfig;
import kd.ebg.receipt.banks.fjnxs.dc.FJNXSMetaDataImpl;
import kd.ebg.receipt.banks.fjnxs.dc.utils.EBUtils;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

import org.jdom2.Element;

public class B2EBillDownLoad extends AbstractBankReceiptImpl implements IBankReceipt {

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "B2EBillDownLoad";
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public String pack(BankReceiptRequest rqst) {
        String accNo = rqst.getAccNo();

        Element message = new Element("Message");
        JDomUtils.addChild(message, EBUtils.buildPackerHead(getBizCode(), Sequence.gen18Sequence()));
        Element body = JDomUtils.addChild(message, "Body");
        // The group account is sent as AcNo, while the requested account goes separately as
        // QryAcNo.
        String groupAccount = BankBusinessConfig.getGroupAccount(accNo);
        JDomUtils.addChild(body, "AcNo", groupAccount);
        JDomUtils.addChild(body, "QryAcNo", accNo);
        // The request string carries the bill number, the same BillNo field that B2EBillList reads
        // from each listed bill.
        JDomUtils.addChild(body, "BillNo", rqst.getRequestStr());

        return JDomUtils.root2String(message, RequestContextUtils.getCharset());
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String responseStr) {
        Element root = JDomUtils.string2Root(responseStr, RequestContextUtils.getCharset());
        BankResponse rsp = EBUtils.parserResponseInfo(root);
        // Only the exact code 000000 counts as success; a reply that EBUtils maps from an error
        // element gets code error and so always reaches the throw branch.
        if ("000000".equals(rsp.getResponseCode())) {

            Element body = root.getChild("Body");
            String fileName = body.getChildText("FileName");
            return BankReceiptResponseEB.success(fileName);
        } else {
            // A full-width comma joins message and code only when a message exists: message X with
            // code E1 gives X，E1, and an empty message gives just E1.
            throw EBExceiptionUtil
                    .serviceException(rsp.getResponseMessage() + (StringUtils.isNotEmpty(rsp.getResponseMessage()) ? "，" : "")
                            + rsp.getResponseCode());
        }
    }

    /**
     * The CIF bank parameter is passed as userPassword in the query string, with SIGDATA fixed at
     * 1.
     */
    @Override
    public void configFactory(ConnectionFactory factory) {
        // 拼接完整的uri
        String uri = "/eweb/B2EBillDownLoad.do?userPassword=" + RequestContextUtils.getBankParameterValue(FJNXSMetaDataImpl.CIF) + "&SIGDATA=1";
        factory.setUri(uri);
    }
}
