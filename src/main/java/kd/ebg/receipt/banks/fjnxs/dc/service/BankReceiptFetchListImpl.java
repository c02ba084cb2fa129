/*
 * Handles receipt tasks in PROCESSING status, the first step. It asks the bank for the account's
 * receipt list on the transaction date, then requests each listed receipt's file by its BillNo. It
 * returns one entry per receipt for which a file name came back. Each entry stores the file name
 * and, in fileLink, the bill's full JSON, which the download step later moves into receiptJson.
 */
package kd.ebg.receipt.banks.fjnxs.dc.service;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.receipt.banks.fjnxs.dc.service.api.B2EBillDownLoad;
import kd.ebg.receipt.banks.fjnxs.dc.service.api.B2EBillList;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

/**
 * 获取回单列表处理 第一步
 */
public class BankReceiptFetchListImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptFetchListImpl.class);

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        if (request == null) {
            return false;
        }
        Integer status = request.getTaskStatus();
        if (status == null) {
            return false;
        }
        if (status != TaskStatus.PROCESSING.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        String accNo = request.getAccNo();
        LocalDate transDate = request.getTransDate();
        String transDateStr = transDate.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
        List<DownloadListDetail> result = new ArrayList<>(8);
        logger.info("获取电子回单请求信息：\n accNo = " + accNo + " and transDate = " + transDateStr + "\n");
        // 获取回单列表
        BankReceiptRequest b2EBillListReq = BankReceiptRequest.builder().accNo(accNo).transDate(transDate).requestStr("1").build();
        BankReceiptResponseEB response = new B2EBillList().doBiz(b2EBillListReq);
        // 获取回单编号列表
        List<JSONObject> bills = new ArrayList<>(8);
        if (Objects.nonNull(response.getData())) {
            // The data is cast to a list of JSONObject; null data leaves bills empty, giving an
            // empty success result.
            bills.addAll((List<JSONObject>) response.getData());
        }
        // 根据回单编号获取单个回单的文件
        for (JSONObject bill : bills) {
            // 回单编号
            String billNo = bill.getString("BillNo");
            BankReceiptRequest b2EBillDownLoadReq = BankReceiptRequest.builder().accNo(accNo).requestStr(billNo).build();
            // 获取回单文件
            BankReceiptResponseEB resp = new B2EBillDownLoad().doBiz(b2EBillDownLoadReq);
            String fileName = (String) resp.getData();
            // 回单文件存在则不为空
            if (StringUtils.isNotEmpty(fileName)) {
                // 构造回单详情
                DownloadListDetail downloadListDetail = new DownloadListDetail();
                // 文件名
                downloadListDetail.setFileName(fileName);
                // json数据
                downloadListDetail.setFileLink(bill.toJSONString());
                result.add(downloadListDetail);
            }
        }
        logger.info(">>>>>>>>>{}-{}-回单记录数量：{}", accNo, transDate, result.size());
        // The result is success even when the list call returned no data.
        return BankReceiptHandleResponseEB.success(result);
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "";
    }

    @Override
    public String getBizDesc() {
        return "";
    }
}
