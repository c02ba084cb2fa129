// Stand-in for the host framework.
package kd.ebg.receipt.common.framework.services.receipt;

/** The host's store of receipt JSON; the download handler looks it up but calls nothing on it. */
public class EBCReceiptInfoJsonService {
}
