/*
 * Lists the bills posted to one account on one transaction date. pack sends the shared Head plus
 * the group account, the queried account, a one-day date range and the transaction type, and
 * configFactory targets the list endpoint. parse converts each returned Map entry into a JSON
 * object holding the bill number, transaction sequence number, sub-transaction number and amount.
 * The BillNo values gathered here are the field B2EBillDownLoad sends to fetch a bill's file. All
 * three methods read the charset or bank parameters from the current request context.
 */
package kd.ebg.receipt.banks.fjnxs.dc.service.api;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.utils.collect.CollectionUtil;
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

public class B2EBillList extends AbstractBankReceiptImpl implements IBankReceipt {

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "B2EBillList";
    }

    @Override
    public String getBizDesc() {
        return "";
    }

    @Override
    public String pack(BankReceiptRequest rqst) {
        String accNo = rqst.getAccNo();
        Element message = new Element("Message");
        JDomUtils.addChild(message, EBUtils.buildPackerHead(getBizCode(), Sequence.gen18Sequence()));
        Element body = JDomUtils.addChild(message, "Body");
        String groupAccount = BankBusinessConfig.getGroupAccount(accNo);
        JDomUtils.addChild(body, "AcNo", groupAccount);
        JDomUtils.addChild(body, "QryAcNo", accNo);
        // Begin and end date are the same formatted day, so each call covers exactly one date; the
        // pattern joins year, month and day with hyphens and zero-pads month and day.
        String txDate = rqst.getTransDate().format(EBUtils.dateTimeFormatter);
        JDomUtils.addChild(body, "BeginDate", txDate);
        JDomUtils.addChild(body, "EndDate", txDate);
        // The request string is passed through unchanged as the transaction type filter.
        JDomUtils.addChild(body, "TransType", rqst.getRequestStr());

        return JDomUtils.root2String(message, RequestContextUtils.getCharset());
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String responseStr) {
        Element root = JDomUtils.string2Root(responseStr, RequestContextUtils.getCharset());
        BankResponse rsp = EBUtils.parserResponseInfo(root);
        if ("000000".equals(rsp.getResponseCode())) {

            Element body = root.getChild( "Body");
            Element list = body.getChild("List");
            // A reply without a List element, or with a List that holds no Map entries, is a
            // successful empty result rather than an error.
            if (Objects.isNull(list)){
                return BankReceiptResponseEB.success();
            }
            List<Element> data = list.getChildren("Map");
            if (CollectionUtil.isEmpty(data)){
                return BankReceiptResponseEB.success();
            }
            List<JSONObject> bills = new ArrayList<>(8);
            for (Element datum : data) {
                JSONObject bill = new JSONObject();
                // Each field is copied as text; a Map entry missing one of these children stores a
                // null value under that key instead of failing.
                String billNo = datum.getChildText("BillNo");
                String transSeqNo = datum.getChildText("TransSeqNo");
                String subTranNo = datum.getChildText("SubTranNo");
                String amount = datum.getChildText("Amount");
                bill.put("BillNo",billNo);
                bill.put("TransSeqNo",transSeqNo);
                bill.put("SubTranNo",subTranNo);
                bill.put("Amount",amount);
                bills.add(bill);
            }
            return BankReceiptResponseEB.success(bills);
        } else {
            // Failures are reported with the same message-then-code text as the download request.
            throw EBExceiptionUtil
                    .serviceException(rsp.getResponseMessage() + (StringUtils.isNotEmpty(rsp.getResponseMessage()) ? "，" : "")
                            + rsp.getResponseCode());
        }
    }

    /**
     * Builds the list endpoint URI with the CIF bank parameter as userPassword and SIGDATA fixed
     * at 1, reading the parameter from the current request context.
     */
    @Override
    public void configFactory(ConnectionFactory factory) {
        // 拼接完整的uri
        String uri = "/eweb/B2EBillList.do?userPassword=" + RequestContextUtils.getBankParameterValue(FJNXSMetaDataImpl.CIF) + "&SIGDATA=1";
        factory.setUri(uri);
    }
}
