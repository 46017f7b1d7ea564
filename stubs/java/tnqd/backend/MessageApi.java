// Stand-in for the TNQD backend (which can't be had): own code written from the app's calls.
// Messages area: the user's messages by state (new / read), page by page, and one message, which is then read.
package tnqd.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import tnqd.backend.Backend.Req;
import tnqd.backend.Backend.Res;

class MessageApi {
    private final Store s;

    MessageApi(Backend b) {
        s = b.store();
        b.on("user/message_list", this::list);
        b.on("user/message_detail", this::detail);
    }

    /** status "1" new / "2" read, newest first; page from 1, pagesize rows a page. */
    private Res list(Req r) {
        List<Message> all = s.messages(s.auth(r).id, r.get("status"));
        int size = r.number("pagesize", 10), page = r.number("page", 1);
        JSONObject m = new JSONObject(true);
        m.put("current_pages", page);
        m.put("pages", (all.size() + size - 1) / size);
        m.put("num", all.size());
        m.put("data", all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
        return Res.ok(m);
    }

    /** The message (its user's only), which is read from now on. */
    private Res detail(Req r) {
        Message m = s.message(s.auth(r).id, r.get("id"));
        if (m == null) throw Backend.fail("消息不存在");
        if (m.status.equals("1")) {
            m.status = "2";
            m.view_time = String.valueOf(System.currentTimeMillis() / 1000);
        }
        return Res.ok(m);
    }
}
