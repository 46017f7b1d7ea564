// Stand-in for the TNQD backend (which can't be had): own code written from the app's calls.
// One order of any kind (普通 normal, 顺路 carpool, 专线 line) as the stand-in keeps it in memory (seeded from
// stubs/data/orders.json; tests add more with Store.addOrder). Every value is a string, as the app reads them; "" = unset.
// The state is one of the names below; status() gives the number the app reads for it, which differs per kind.
package tnqd.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Order {
    public static final String NORMAL = "normal", CARPOOL = "carpool", LINE = "line";
    /** States: 待抢 (in the grab lists) → 待取货 (grabbed) → 送货中 (picked up) → 已完成; 退货中 (the shipper's move,
     *  normal orders only) → 未完成; 未完成 also = cancelled. */
    public static final String WAITING = "待抢", TO_PICK = "待取货", DELIVERING = "送货中", DONE = "已完成",
            RETURNING = "退货中", UNFINISHED = "未完成";

    public String id = "", num = "", kind = NORMAL, state = WAITING;
    /** normal: the service type the app keys on (7/8 专送, 9 代, 45 急, 46–53/59 专车, ...); carpool/line: the vehicle type. */
    public String car_id = "";
    public String shipper_id = "";
    /** The driver who holds it ("" while waiting); fleet_id = the fleet a line order is offered to (its owner's id, "" = any). */
    public String driver_id = "", fleet_id = "";
    /** Drivers who ignored it (order/hulve, carpool/hulve): it leaves their grab list. */
    public Set<String> ignored = new LinkedHashSet<>();

    /** Start point (取货). */
    public String laddr = "", laddr_more = "", lphone = "", lat = "", lng = "";
    /** Drop points (送达), at least one; way points of the detail screens. */
    public List<Drop> drops = new ArrayList<>();

    public String goods = "", weight = "0.00", bulk = "0.00", big = "", car_width = "", more_request = "",
            text_content = "", sound_content = "";
    /** money, yuan "%.2f": freight (realmoney = expenses_realmoney), tip, goods value (baoe), insurance fee (baoxian). */
    public String price = "0.00", tip = "0.00", baoe = "0.00", baoxian = "0.00", service_fee = "0.00";
    /** "1" all paid online, "2" deposit online (paying) + rest offline (offline_money), "3" as 1. */
    public String subscription = "1", paying = "0.00", offline_money = "0.00";
    public String pai_ui = "1", isbidding = "1", buy_type = "0", is_book = "1", is_pin = "0";
    /** epoch seconds: published, pick up by (default 1 h on), deliver by (2 h), return by; grabbed, picked up, finished. */
    public String push_time = "", lastest_time_m = "+3600", lastest_time = "+7200", lastest_return_time = "";
    public String take_time = "", take_goods_time = "", receive_time = "";
    /** Codes the shipper gives: pick up (取货码), return (退货码). Each drop has its own sign code. */
    public String take_code = "6666", return_code = "6666";
    /** Text the grab list has spoken (TTS). */
    public String mp3 = "";
    /** After the order: "准时签收"/"延误签收", cancel reason, appeal "1" can / "2" pending / "3" done, the driver's evaluation. */
    public String status_flag = "", cancel = "", complain = "1", order_complain = "", chat = "", chat_type = "";

    /** A drop point. */
    public static class Drop {
        public String id = "", addr = "", addr_more = "", phone = "", lat = "", lng = "";
        public String code = "6666", receive_time = "";
    }

    /** The status number the app reads for the state (MyOrderListViewAdapter's tables per kind). */
    public String status() {
        String[] codes = kind.equals(CARPOOL) ? new String[]{"1", "2", "4", "6", "7", "7"}
                : kind.equals(LINE) ? new String[]{"1", "2", "3", "4", "5", "5"}
                : new String[]{"1", "2", "3", "5", "11", "12"};
        String[] states = {WAITING, TO_PICK, DELIVERING, DONE, RETURNING, UNFINISHED};
        for (int i = 0; i < states.length; i++) if (states[i].equals(state)) return codes[i];
        throw new IllegalStateException("order " + id + ": unknown state " + state);
    }

    public boolean waiting() { return WAITING.equals(state); }

    public Drop firstDrop() { return drops.get(0); }

    // my orders: the photos the driver sent at pick-up, delivery and return (form field → upload path)
    public Map<String, String> photos = new LinkedHashMap<>();
}
