// Stands in for the payment gateway (the billing service the trust's server charges online payments
// through), which can't be had. The stand-in answers unpaid; only test code installs a paying one.
package trustserver;

/** What the trust's server asks of a payment gateway. */
public interface PaymentGateway {

    /** Charges amount rupees for the order; returns the gateway's transaction id, or null when unpaid. */
    String charge(String memberId, int amount, String orderNum);

    /** No billing service is reached: every payment stays unpaid. */
    PaymentGateway UNPAID = (memberId, amount, orderNum) -> null;
}
