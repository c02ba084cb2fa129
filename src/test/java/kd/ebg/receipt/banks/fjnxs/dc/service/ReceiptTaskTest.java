/*
 * Runs whole receipt tasks for one sub-account on one day through the fetch and download handlers,
 * as ReceiptTaskExample chains them, against a BankStandIn that serves HTTP and SFTP. Its settings
 * are copied into System properties, which the login, config and property lookups all read as
 * "bankLoginId.key". Three logins share the server: "sftp", "proxy" and "wrong", the last with its
 * own cif. Each task() points storage at the test's own temp folder and sets this thread's context
 * before it builds a PROCESSING request with a new id.
 */
package kd.ebg.receipt.banks.fjnxs.dc.service;

import static org.junit.jupiter.api.Assertions.*;

import com.alibaba.fastjson.JSON;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.Properties;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.receipt.banks.fjnxs.dc.FJNXSMetaDataImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.constant.UploadStatusEnum;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import standin.BankStandIn;
import standin.ReceiptTaskExample;

/** Receipt tasks through both handlers as ReceiptTaskExample joins them, against BankStandIn on free ports. */
class ReceiptTaskTest {
    /**
     * File names are prefixed with this account, e.g. 6228000101_B20261201001.txt.
     */
    private static final String SUB_ACCOUNT = "6228000101";
    private static final FJNXSMetaDataImpl META_DATA = new FJNXSMetaDataImpl();
    private static BankStandIn bank;
    private static List<IBankReceiptHandle> handlers;
    /**
     * Incremented in task, so ids run 1, 2, … across all tests of the run.
     */
    private static long taskIds;

    /**
     * A new folder per test, which JUnit removes afterwards.
     */
    @TempDir
    Path storage;

    @BeforeAll
    static void startBank() throws Exception {
        Properties settings = BankStandIn.load("stubs/fjnxs.properties");
        // Port 0 lets the OS pick a free port; httpPort and sftpPort report the real ones, so they
        // are read only after start.
        settings.setProperty("standin.http.port", "0");
        settings.setProperty("standin.sftp.port", "0");
        bank = new BankStandIn(settings);
        bank.start();
        // EBConfigBuilder and PropertyConfigItem read System properties, so every file setting
        // must be copied there.
        System.getProperties().putAll(settings);
        for (String login : List.of("sftp", "proxy", "wrong")) {
            // ConnectionFactory reads "address" as host:port, so all three logins reach the same
            // HTTP port.
            System.setProperty(login + ".address", "localhost:" + bank.httpPort());
        }
        // EBConfigBuilder fills BankFtpProperties.port of login "sftp" from "sftp.port".
        System.setProperty("sftp.port", String.valueOf(bank.sftpPort()));
        // The tests expect this cif to make the bank answer with its wrong-password message.
        System.setProperty("wrong.cif", "654321");
        META_DATA.baseConfigInit();
        META_DATA.metaDataInit();
        // Handlers are built only after both inits.
        handlers = ReceiptTaskExample.handlers(META_DATA);
    }

    @AfterAll
    static void stopBank() throws Exception {
        bank.stop();
    }

    private BankReceiptHandleRequest task(String bankLoginId) {
        // Set again on each call because every test has another temp folder and FileStorageUtil
        // reads the setting each time.
        System.setProperty(FileStorageUtil.STORAGE_ROOT, storage.toString());
        RequestContextUtils.setContext(META_DATA, bankLoginId);
        // PROCESSING, so the fetch handler is the one that takes the task first.
        return BankReceiptHandleRequest.builder().taskId(++taskIds).taskStatus(TaskStatus.PROCESSING.getId()).accNo(SUB_ACCOUNT)
                .bankVersionId(META_DATA.getBankVersionID()).bankLoginId(bankLoginId).transDate(LocalDate.of(2026, 12, 1)).build();
    }

    /**
     * Acts as a finished fetch: moves the task to DOWNLOADING and saves one detail with this task
     * id and file name, leaving the download handler just that detail.
     */
    private static DownloadListDetail saved(BankReceiptHandleRequest request, String fileName) {
        request.setTaskStatus(TaskStatus.DOWNLOADING.getId());
        DownloadListDetail detail = new DownloadListDetail();
        detail.setRefId(request.getTaskId());
        detail.setTransDate(request.getTransDate());
        detail.setFileName(fileName);
        SpringContextUtil.getBean(DownloadListDetailService.class).save(detail);
        return detail;
    }

    /** The bank ends a session a moment after the plug-in closes it. */
    private static void assertNoSftpSessionLeft() throws InterruptedException {
        // Waits up to 50 × 100 ms, five seconds, for the server to drop sessions.
        for (int i = 0; i < 50 && bank.sftpSessions() > 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(0, bank.sftpSessions());
    }

    @Test
    void fetchesTheSubAccountsBillsOfTheDayOnly() {
        List<DownloadListDetail> details = ReceiptTaskExample.handle(handlers, task("sftp"));
        assertEquals(List.of("6228000101_B20261201001.txt", "6228000101_B20261201002.txt"), details.stream().map(DownloadListDetail::getFileName).toList());
        // After the fetch, fileLink holds the bill's JSON; after the download it equals the file
        // name, as checked below.
        assertEquals("T1201002", JSON.parseObject(details.get(1).getFileLink()).getString("TransSeqNo"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"sftp", "proxy"})
    void downloadsEachReceiptIntoTheStorage(String bankLoginId) throws Exception {
        List<DownloadListDetail> details = ReceiptTaskExample.runTask(handlers, task(bankLoginId));
        assertEquals(2, details.size());
        DownloadListDetail detail = details.get(0);
        Path file = Path.of(detail.getBankFilePath());
        // The file must lie under this test's storage and hold its bill number; the supplier
        // prints the path on failure.
        assertTrue(file.startsWith(storage) && Files.readString(file).contains("B20261201001"), file::toString);
        assertEquals(detail.getFileName(), detail.getFileLink());
        assertEquals("B20261201001", JSON.parseObject(detail.getReceiptJson()).getString("BillNo"));
        // Set by a real download; the kept-file test expects it to stay null.
        assertNotNull(detail.getDetailNo());
        assertNoSftpSessionLeft();
    }

    @Test
    void closesTheSftpSessionWhenTheFileIsInNeitherFolder() throws Exception {
        BankReceiptHandleRequest request = task("sftp");
        saved(request, "missing.txt");
        // No file, so no detail is returned, yet the session must still close.
        assertEquals(List.of(), ReceiptTaskExample.handle(handlers, request));
        assertNoSftpSessionLeft();
    }

    @Test
    void keepsAnUploadedFileOnDiskWithoutDownloadingIt() throws Exception {
        BankReceiptHandleRequest request = task("sftp");
        DownloadListDetail kept = saved(request, "kept.txt");
        kept.setUploadFlag(UploadStatusEnum.UPLOAD_SUCCESS.getId());
        // The folder storage/versionId/account/20261201, created by the call; a file already here
        // together with the uploaded flag must be kept as it is.
        Path file = Path.of(FileStorageUtil.getFileBakPathByAccNoAndDate(META_DATA.getBankVersionID(), SUB_ACCOUNT, "20261201"), "kept.txt");
        Files.writeString(file, "uploaded");
        assertEquals(List.of(kept), ReceiptTaskExample.handle(handlers, request));
        assertNull(kept.getDetailNo());
    }

    @Test
    void endsTheFetchWithTheBanksMessageOnAWrongPassword() {
        BankReceiptHandleRequest request = task("wrong");
        // A failed fetch surfaces as a RuntimeException whose message is the bank's text, a
        // full-width comma, then "error".
        assertEquals("通讯密码错误，error", assertThrows(RuntimeException.class, () -> ReceiptTaskExample.handle(handlers, request)).getMessage());
    }
}
