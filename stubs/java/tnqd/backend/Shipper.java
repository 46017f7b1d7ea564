// Stand-in for the TNQD backend (which can't be had): own code written from the app's calls.
// A shipper (货主), who publishes orders. No shipper app exists: shippers come from stubs/data/orders.json.
package tnqd.backend;

public class Shipper {
    public String id = "", username = "", phone = "", face = "", sex = "1", is_verify = "1";
    /** Counts of minor / serious / grave violations; the credit is 100 - s - 3*ss - 10*sss (at least 0). */
    public String s_times = "0", ss_times = "0", sss_times = "0";

    int credit() {
        return Math.max(0, 100 - Integer.parseInt(s_times) - 3 * Integer.parseInt(ss_times) - 10 * Integer.parseInt(sss_times));
    }
}
