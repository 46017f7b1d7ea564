// Stand-in for the TNQD backend (which can't be had): own code written from the app's calls.
// A feedback text (建议反馈) a user sent with user/feed_back.
package tnqd.backend;

public class Feedback {
    public String uid = "", phone = "", content = "", time = "";
}
