// Example that does the host's part: loads the FJNXS_DC plug-in and runs one receipt task through both stages.
package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.fjnxs.dc.FJNXSMetaDataImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/** {@code ReceiptTaskExample <settings file> <bankLoginId> <accNo> <yyyy-MM-dd>} */
public class ReceiptTaskExample {

    public static void main(String[] args) throws Exception {
        System.getProperties().putAll(BankStandIn.load(args[0]));
        FJNXSMetaDataImpl metaData = new FJNXSMetaDataImpl();
        metaData.baseConfigInit();
        metaData.metaDataInit();
        System.out.println("version " + metaData.getBankVersionID() + ": " + metaData.getBankVersionName());
        for (BankLoginConfig field : metaData.getBankLoginExtraConfig()) {
            System.out.println("login field " + field.getKey() + ": " + field.getName().loadKDString());
        }
        for (PropertyConfigItem item : metaData.getPropertyConfig().getAllPropertyConfigItems()) {
            System.out.println("property item " + item.getKey() + ": " + item.getMlName().loadKDString());
        }
        RequestContextUtils.setContext(metaData, args[1]);
        BankReceiptHandleRequest request = BankReceiptHandleRequest.builder().taskId(1).taskStatus(TaskStatus.PROCESSING.getId())
                .accNo(args[2]).bankVersionId(metaData.getBankVersionID()).bankLoginId(args[1]).transDate(LocalDate.parse(args[3])).build();
        try {
            for (DownloadListDetail detail : runTask(handlers(metaData), request)) {
                System.out.println("downloaded " + detail.getBankFilePath() + " detailNo=" + detail.getDetailNo() + " receiptJson=" + detail.getReceiptJson());
            }
        } catch (RuntimeException e) {
            System.err.println("handler failed: " + e.getMessage());
            System.exit(1);
        }
        System.exit(0);
    }

    public static List<IBankReceiptHandle> handlers(FJNXSMetaDataImpl metaData) throws ReflectiveOperationException {
        List<IBankReceiptHandle> handlers = new ArrayList<>();
        for (Class<? extends IBankService> type : metaData.getBizImplClasses()) {
            if (type.getDeclaredConstructor().newInstance() instanceof IBankReceiptHandle handler) {
                handlers.add(handler);
            }
        }
        return handlers;
    }

    /** The fetched receipts are saved for the task, then the task goes on to DOWNLOADING; returns what that stage gives. */
    public static List<DownloadListDetail> runTask(List<IBankReceiptHandle> handlers, BankReceiptHandleRequest request) {
        for (DownloadListDetail detail : handle(handlers, request)) {
            System.out.println("receipt " + detail.getFileName() + ": " + detail.getFileLink());
            detail.setRefId(request.getTaskId());
            detail.setAccNo(request.getAccNo());
            detail.setTransDate(request.getTransDate());
            SpringContextUtil.getBean(DownloadListDetailService.class).save(detail);
        }
        request.setTaskStatus(TaskStatus.DOWNLOADING.getId());
        return handle(handlers, request);
    }

    public static List<DownloadListDetail> handle(List<IBankReceiptHandle> handlers, BankReceiptHandleRequest request) {
        for (IBankReceiptHandle handler : handlers) {
            if (handler.match(request)) {
                return handler.doBiz(request).getData();
            }
        }
        throw new IllegalStateException("no handler takes task status " + request.getTaskStatus());
    }
}
