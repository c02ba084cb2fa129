// Stand-in for the host framework.
package kd.ebg.receipt.common.framework.services.receipt;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

/** The host's store of receipts, here in memory. */
public class DownloadListDetailService {
    private final List<DownloadListDetail> store = new CopyOnWriteArrayList<>();

    public void save(DownloadListDetail detail) {
        store.add(detail);
    }

    public List<DownloadListDetail> selectByRefId(long refId) {
        return store.stream().filter(detail -> detail.getRefId() == refId).collect(Collectors.toList());
    }
}
