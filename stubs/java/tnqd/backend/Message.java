// Stand-in for the TNQD backend (which can't be had): own code written from the app's calls.
// A message to a user (消息 tab), as the stand-in keeps it in memory (seeded from stubs/data/messages.json).
// Every value is a string, as the app reads them.
package tnqd.backend;

public class Message {
    public String id = "", user_id = "", title = "", message_type = "", img_title = "", content = "";
    /** "1" new, "2" read. */
    public String status = "1";
    /** unix seconds; view_time "0" until read. */
    public String send_time = "", view_time = "0";
}
