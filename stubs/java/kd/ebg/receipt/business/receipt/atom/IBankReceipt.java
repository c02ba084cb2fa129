// Stand-in for the host framework.
package kd.ebg.receipt.business.receipt.atom;

import kd.ebg.egf.common.framework.bank.api.IBankService;

/** One call to the bank. */
public interface IBankReceipt extends IBankService {
}
