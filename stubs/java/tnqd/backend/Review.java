// Stand-in for the TNQD backend (which can't be had): own code written from the app's calls.
// A shipper's evaluation of a driver (or fleet) after an order, as comment/my_comment and user/pinglun_list show it.
package tnqd.backend;

public class Review {
    /** to_id: the user evaluated; num: the order's serial; stars 1..5; chat: the tags, separated by ","; time: epoch s. */
    public String id = "", to_id = "", num = "", chat = "", time = "";
    public int stars = 5;
}
