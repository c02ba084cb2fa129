/*
 * Holds the XML helpers shared by the request classes: buildPackerHead writes the Head that every
 * request starts with, and parserResponseInfo reads the outcome that each parse method compares
 * against its success code.
 */
package kd.ebg.receipt.banks.fjnxs.dc.utils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class EBUtils {

    /**
     * Date-only pattern used for the list query's begin and end dates.
     */
    public static final DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    public static Element buildPackerHead(String tr_code, String req_no) {
        Element head = new Element("Head");
        JDomUtils.addChild(head, "TrsCode", tr_code);
        JDomUtils.addChild(head, "ERPJnlNo", req_no);
        // The timestamp is taken from the local clock when the head is built, to the second.
        JDomUtils.addChild(head, "ERPTrsTimestamp", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        return head;
    }

    public static BankResponse parserResponseInfo(Element root) {
        BankResponse bankResponse = new BankResponse();
        String code, msg;

        // An error child at the root takes precedence over the Head: the code becomes the literal
        // error and the message is that element's text.
        Element error = JDomUtils.getChildElement(root, "error");
        if (error != null) {
            code = "error";
            msg = JDomUtils.getChildText(root, "error");
        } else {
            Element head = JDomUtils.getChildElement(root, "Head");
            code = JDomUtils.getChildText(head, "IBSReturnCode");
            msg = JDomUtils.getChildText(head, "IBSReturnMsg");
        }

        bankResponse.setResponseCode(code);
        bankResponse.setResponseMessage(msg);
        return bankResponse;
    }

}
