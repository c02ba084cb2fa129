/*
 * Checks, with no network, how FJNXSMetaDataImpl registers its bank version and how B2EBillList
 * and B2EBillDownLoad pack requests and parse answers. One shared META_DATA is initialised once in
 * load and set as the request context before any test runs. The helpers build the bank's reply
 * envelope (answer), read Body fields of a packed request (texts), and catch a parse failure's
 * message (error).
 */
package kd.ebg.receipt.banks.fjnxs.dc;

import static org.junit.jupiter.api.Assertions.*;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Stream;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.fjnxs.dc.service.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.fjnxs.dc.service.BankReceiptFetchListImpl;
import kd.ebg.receipt.banks.fjnxs.dc.service.api.B2EBillDownLoad;
import kd.ebg.receipt.banks.fjnxs.dc.service.api.B2EBillList;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;

import org.jdom2.Element;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The registration and the rules of the two bank calls, with no bank. */
class FJNXSMetaDataImplTest {
    /**
     * Shared by every test; load fills it before the first one.
     */
    private static final FJNXSMetaDataImpl META_DATA = new FJNXSMetaDataImpl();

    @BeforeAll
    static void load() {
        // Both inits run, in this order, before any getter that the first test checks is read.
        META_DATA.baseConfigInit();
        META_DATA.metaDataInit();
        // Under login "test", RequestContextUtils reads login fields as System properties
        // "test.key" and takes the charset from META_DATA.
        RequestContextUtils.setContext(META_DATA, "test");
    }

    @Test
    void registersTheVersionHandlersLoginFieldAndGroupAccountItem() {
        assertEquals(new BankBusinessConfig().getBankVersionID(), META_DATA.getBankVersionID());
        assertEquals(List.of("HTTP", 3, "UTF-8"), List.of(META_DATA.getExchangeProtocol(), META_DATA.getTimeOut(), META_DATA.getCharSet()));
        // The order of the list is part of the expectation.
        assertEquals(List.of(FileReceiptImpl.class, BankReceiptFetchListImpl.class, BankReceiptDownloadImpl.class), META_DATA.getBizImplClasses());
        // "cif" is the first login field; ReceiptTaskTest gives login "wrong" its own value for
        // it.
        assertEquals("cif", META_DATA.getBankLoginExtraConfig().get(0).getKey());
        List<PropertyConfigItem> items = META_DATA.getPropertyConfig().getAllPropertyConfigItems();
        // assertSame: the last item must be the very constant, not an equal copy.
        assertSame(BankBusinessConfig.FJNX_DC_GROUP_ACCOUNT, items.get(items.size() - 1));
    }

    @Test
    void packsTheGroupAccountFallingBackToTheAccount() {
        // PropertyConfigItem reads "key.objectID", so this is the group account of account "sub";
        // the property stays set for the rest of the JVM.
        System.setProperty("fjnx_dc_group_account.sub", "group");
        String list = new B2EBillList().pack(BankReceiptRequest.builder().accNo("sub").transDate(LocalDate.of(2026, 12, 1)).requestStr("1").build());
        // AcNo carries the group account and QryAcNo the queried account; both dates are the one
        // transDate as yyyy-MM-dd, and TransType comes from requestStr.
        assertEquals(List.of("group", "sub", "2026-12-01", "2026-12-01", "1"), texts(list, "AcNo", "QryAcNo", "BeginDate", "EndDate", "TransType"));
        // "alone" has no group setting, so AcNo falls back to the account itself; no transDate is
        // given and none is needed.
        String bill = new B2EBillDownLoad().pack(BankReceiptRequest.builder().accNo("alone").requestStr("B1").build());
        assertEquals(List.of("alone", "alone", "B1"), texts(bill, "AcNo", "QryAcNo", "BillNo"));
    }

    @Test
    void parsesTheBillsTheirMissingListAndTheFileName() {
        // The request is null, so parse must not read it; each Map under List becomes one
        // JSONObject keyed by its child names.
        Object bills = new B2EBillList().parse(null, answer("000000", "", "<List><Map><BillNo>B1</BillNo><Amount>9.50</Amount></Map></List>")).getData();
        JSONObject bill = ((List<JSONObject>) bills).get(0);
        assertEquals(List.of("B1", "9.50"), List.of(bill.getString("BillNo"), bill.getString("Amount")));
        // A field the Map lacks reads as null, not as an empty string.
        assertNull(bill.getString("TransSeqNo"));
        // An empty Body gives null data, not an empty list.
        assertNull(new B2EBillList().parse(null, answer("000000", "", "")).getData());
        assertEquals("f.txt", new B2EBillDownLoad().parse(null, answer("000000", "", "<FileName>f.txt</FileName>")).getData());
    }

    @Test
    void turnsTheBanksErrorsIntoTheirText() {
        // An answer with no Head, only an error element, gives that element's text, a full-width
        // comma, then "error".
        assertEquals("密码错，error", error(new B2EBillList(), "<Message><error>密码错</error></Message>"));
        // A failing code with a message gives the message, a full-width comma, then the code.
        assertEquals("无此回单，E1", error(new B2EBillDownLoad(), answer("E1", "无此回单", "")));
        // With an empty message only the code is left.
        assertEquals("E2", error(new B2EBillList(), answer("E2", "", "")));
    }

    @Test
    void eachHandlerTakesOnlyItsOwnStatus() {
        IBankReceiptHandle fetch = new BankReceiptFetchListImpl();
        IBankReceiptHandle download = new BankReceiptDownloadImpl();
        BankReceiptHandleRequest processing = BankReceiptHandleRequest.builder().taskStatus(TaskStatus.PROCESSING.getId()).build();
        BankReceiptHandleRequest downloading = BankReceiptHandleRequest.builder().taskStatus(TaskStatus.DOWNLOADING.getId()).build();
        assertEquals(List.of(true, false), List.of(fetch.match(processing), fetch.match(downloading)));
        assertEquals(List.of(true, false), List.of(download.match(downloading), download.match(processing)));
        for (IBankReceiptHandle handler : List.of(fetch, download)) {
            // A null request must give false rather than throw.
            assertFalse(handler.match(null));
            // A request with no status (a null Integer) matches neither handler.
            assertFalse(handler.match(BankReceiptHandleRequest.builder().build()));
        }
    }

    /**
     * Reads the named Body children in the order given; a missing child gives null.
     */
    private static List<String> texts(String xml, String... names) {
        Element body = JDomUtils.string2Root(xml, "UTF-8").getChild("Body");
        return Stream.of(names).map(body::getChildText).toList();
    }

    /**
     * Head holds the return code and message; body is inserted as raw XML, so it may hold
     * elements.
     */
    private static String answer(String code, String msg, String body) {
        return "<Message><Head><IBSReturnCode>" + code + "</IBSReturnCode><IBSReturnMsg>" + msg + "</IBSReturnMsg></Head><Body>" + body + "</Body></Message>";
    }

    /**
     * Fails the test unless parse throws a RuntimeException; returns its message.
     */
    private static String error(AbstractBankReceiptImpl call, String answer) {
        return assertThrows(RuntimeException.class, () -> call.parse(null, answer)).getMessage();
    }
}
