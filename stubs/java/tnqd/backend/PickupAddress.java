// Stand-in for the TNQD backend (which can't be had): own code written from the app's calls.
// A pickup address (提货地址) of a user; status "1" = the user's default.
package tnqd.backend;

public class PickupAddress {
    public String id = "", uid = "", addr = "", status = "0";
}
