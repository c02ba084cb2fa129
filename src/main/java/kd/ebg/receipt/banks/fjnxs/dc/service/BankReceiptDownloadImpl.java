/*
 * Handles receipt tasks in DOWNLOADING status. For each receipt entry stored under the task, it
 * either keeps a file that is already stored locally or fetches the file, and it returns the
 * entries whose files are available. Files come either over SFTP or through the front-end proxy,
 * chosen by the receiptAchieveWay setting of the login's FTP properties. In both cases the
 * directory named after today's date is tried first, then the one named after the transaction
 * date. Success is judged only by whether the file then exists in the local backup folder.
 */
package kd.ebg.receipt.banks.fjnxs.dc.service;

import com.jcraft.jsch.ChannelSftp;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.business.receipt.utils.BankReceiptApiUtil;
import kd.ebg.receipt.common.constant.UploadStatusEnum;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.match.MatchRule;
import kd.ebg.receipt.common.framework.receipt.bank.BankFtpProperties;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.receipt.util.SFTPUtils;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.EBCReceiptInfoJsonService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * 下载状态为下载中的处理实现：回单下载处理
 */
public class BankReceiptDownloadImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptDownloadImpl.class);

    /**
     * Both services are looked up from the Spring context in init at the start of every doBiz
     * call, and are null before that.
     */
    public DownloadListDetailService downloadListDetailService;
    public EBCReceiptInfoJsonService receiptInfoJsonService;

    public void init(BankReceiptHandleRequest request) {
        this.downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
        this.receiptInfoJsonService = SpringContextUtil.getBean(EBCReceiptInfoJsonService.class);
    }

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        if (request == null) {
            return false;
        }
        Integer status = request.getTaskStatus();
        if (status == null) {
            return false;
        }
        if (status != TaskStatus.DOWNLOADING.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        // init has to run first, because downloadListDetailService is used a few lines below.
        init(request);
        long taskId = request.getTaskId();
        String accNo = request.getAccNo();
        String bankVersionId = request.getBankVersionId();
        String bankLoginId = request.getBankLoginId();
        LocalDate transDate = request.getTransDate();
        String transDateStr = transDate.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
        //根据taskid 去查回单列表downloadListDetails
        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);
        List<DownloadListDetail> result = new ArrayList<>(16);
        //本地文件存放路径
        String bakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate(bankVersionId, accNo, transDateStr);
        BankFtpProperties bankFtpProperties = EBConfigBuilder.getInstance().buildConfig(BankFtpProperties.class, bankLoginId);

        logger.info(">>>>>>>>>{}-{}-回单记录数量：{}", accNo, transDate, downloadListDetails.size());

        //判断回单本地是否有，如果没有，去服务器下载
        for (int i = 0; i < downloadListDetails.size(); i++) {
            DownloadListDetail downloadListDetail = downloadListDetails.get(i);
            String fileName = downloadListDetail.getFileName();
            String fileLink = downloadListDetail.getFileLink();
            //判断文件是否存在
            String receiptFilePath = bakFilePath + File.separator + fileName;
            File receiptFile = FileCommonUtils.getFileByPath(receiptFilePath);
            // An entry is skipped only when the file is present locally and its upload flag shows
            // success; a present file with any other flag is fetched again.
            if (receiptFile.exists() && downloadListDetail.getUploadFlag() == UploadStatusEnum.UPLOAD_SUCCESS.getId()) {
                logger.info(">>>>>>>>>-{}-{}-当前回单文件已存在：{}", accNo, transDate, receiptFile.getName());
                result.add(downloadListDetail);
            } else {
                //下载回单
                boolean flag = download(downloadListDetail, i == downloadListDetails.size() - 1, bankLoginId, bankFtpProperties, bakFilePath);
                if (flag) {
                    //下载后，根据文件名生成唯一值,后面使用
                    String receiptMatchNo = MatchRule.getInstance().getReceiptMatchNo(accNo, transDateStr, fileLink);
                    //下载完成后添加setReceiptJson，去请求回单json明细
                    downloadListDetail.setReceiptJson(fileLink);
                    downloadListDetail.setDetailNo(receiptMatchNo);
                    //文件名存储为unique_no
                    downloadListDetail.setFileLink(fileName);
                    result.add(downloadListDetail);
                } else {
                    logger.info("回单文件下载失败");
                    //如果下载失败则需要把下载链接设置为文件连接且不变，下次下载任务进行设置默认文件名
                    downloadListDetail.setFileLink(fileLink);
                }
            }
        }
        // The response is success even when some or all downloads failed; failed entries are
        // simply absent from the list.
        return BankReceiptHandleResponseEB.success(result);
    }


    //下载sftp | 代理方式的回单文件
    public boolean download(DownloadListDetail detail, boolean isLastFile, String bankLoginId, BankFtpProperties bankFtpProperties, String bakFilePath) {
        ChannelSftp sftp = null;
        LocalDate transDate = detail.getTransDate();
        //yyyy-MM-dd
        String localDate = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        String accNo = detail.getAccNo();
        String fileName = detail.getFileName();
        String sftp_path = bankFtpProperties.getFtpPath();
        sftp_path = EBGStringUtils.isEmpty(sftp_path) ? "/" + localDate : sftp_path + "/" + localDate;
        boolean flag = false;
        //sftp获取
        if (bankFtpProperties.getReceiptAchieveWay().equals("sftp")) {
            if (SFTPUtils.getInstance().isAbort(sftp)) {
                sftp = SFTPUtils.getInstance().getSftp(bankLoginId);
            }
            try {
                SFTPUtils.getInstance().downloadSingleFile(sftp_path, fileName, bakFilePath, sftp);
            } catch (ReceiptException e) {
                try {
                    //当天目录找不到文件则尝试交易日期目录进行下载
                    localDate = transDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                    sftp_path = bankFtpProperties.getFtpPath();
                    sftp_path = EBGStringUtils.isEmpty(sftp_path) ? "/" + localDate : sftp_path + "/" + localDate;
                    SFTPUtils.getInstance().downloadSingleFile(sftp_path, fileName, bakFilePath, sftp);
                } catch (ReceiptException ee) {
                    logger.info("下载失败{}", ee);
                    // When both attempts fail, this returns at once and skips the local-file check
                    // below; the finally block still runs.
                    return false;
                }
            } finally {
                // The session opened for this entry is closed, whether the download worked or not.
                SFTPUtils.getInstance().close(sftp);
            }
        } else if (bankFtpProperties.getReceiptAchieveWay().equals("bank_login")) {
            logger.info("通过代理获取回单文件=====");
            //指定前置机获取回单文件
            String ftpPath = bankFtpProperties.getFrontProxyPath() + File.separator + localDate;
            List<String> tempFiles = getFileByName(fileName, accNo, transDate, ftpPath);

            logger.info("通过代理获取回单文件===== tempFiles {}", tempFiles.toString());
            //当天目录找不到文件则尝试交易日期目录进行下载
            if (tempFiles.isEmpty()) {
                localDate = transDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                ftpPath = bankFtpProperties.getFrontProxyPath() + File.separator + localDate;
                tempFiles = getFileByName(fileName, accNo, transDate, ftpPath);
            }

            if (null != tempFiles && !tempFiles.isEmpty()) {
                logger.info("前置机获取返回的文件个数：{}", tempFiles.size());
                for (String tempFileName : tempFiles) {
                    // The match is a substring test. Each listed name that contains fileName
                    // triggers a download of fileName itself from ftpPath, so several matches
                    // repeat the same download.
                    if (tempFileName.contains(fileName)) {
                        //下载对应文件
                        BankReceiptApiUtil bankReceiptApiUtil = new BankReceiptApiUtil(accNo, transDate);
                        bankReceiptApiUtil.downloadReceiptFileWithPath(ftpPath, fileName, bakFilePath);
                    }
                }
            }
        }
        // This local existence check decides success for both branches, so a file left over from
        // an earlier run also counts as downloaded.
        File file = FileCommonUtils.getFileByPath(bakFilePath + File.separator + fileName);
        if (file.exists()) {
            logger.info("通过代理获取回单文件=====path:{} ", bakFilePath + detail.getFileName());
            detail.setBankFilePath(bakFilePath + File.separator + fileName);
            flag = true;
        }
        // The logged date is whichever directory date was tried last.
        logger.info("sftp下载-{}-{}：{}-下载是否成功：{}", accNo, localDate, detail.getFileLink(), flag);
        return flag;
    }

    /**
     * Asks the proxy API for the names under frontProxyPath that match matchString; the second
     * argument is always passed as an empty string.
     */
    private List<String> getFileByName(String matchString, String accNo, LocalDate transDate, String frontProxyPath) {
        BankReceiptApiUtil bankReceiptApiUtil = new BankReceiptApiUtil(accNo, transDate);
        return bankReceiptApiUtil.getFileByName(matchString, "", frontProxyPath);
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
