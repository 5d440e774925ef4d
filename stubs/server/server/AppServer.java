/*
 * Replacement of the app's backend, which cannot be had here. It answers the app's form posts on
 * loopback only, as {"code":200,"data":...} or {"code":N,"msg":"..."}, keeps users, videos,
 * comments, praises, follows, gifts, withdrawals and recharges in memory from a small seed, and
 * serves stored files under file/ (an avatar is named relative to the server). It also answers as
 * WeChat's OAuth service (sns/...) and as the FIR update service (fir/latest). Tests and the start
 * run it in-process.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * All requests are served under this instance's monitor, so the plain collections below need no
 * locks of their own. Errors travel inside a 200 answer as a code and message, never as an HTTP
 * status, except for downed paths and missing files.
 */
public class AppServer {
    /**
     * page n skips n*10 matching items and returns at most the next 10.
     */
    private static final int PAGE_SIZE = 10;
    private static AppServer started;

    /**
     * Base URL ending in a slash; seeded thumbnails, clips and the ad link are built from it, so
     * it has to be set before reset() runs.
     */
    public final String url;
    /** The paths asked for, oldest first. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** The build that fir/latest offers. */
    public int latestBuild;
    /** Paths answered as by a gateway whose service is down: status 502 with an HTML page. */
    public final Set<String> down = Collections.synchronizedSet(new HashSet<>());

    private final Gson gson = new Gson();
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /**
     * Kept in insertion order, which is the order user/search, user/attention, user/fans and
     * user/given lists follow.
     */
    private final Map<Integer, User> users = new LinkedHashMap<>();
    /**
     * Newest first: every insert goes to index 0, so video/list starts from the latest upload.
     */
    private final List<Video> videos = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Gift> gifts = new ArrayList<>();
    private final List<GiftRecord> giftRecords = new ArrayList<>();
    private final List<Withdrawal> withdrawals = new ArrayList<>();
    private final List<Rule> rules = new ArrayList<>();
    private final List<Ad> ads = new ArrayList<>();
    private final List<String[]> reports = new ArrayList<>();
    /**
     * Relations are stored as "a>b" strings: follower>followed in follows, user>video in praises,
     * user>rule in onceRecharges. The '>' keeps "1>12" apart from "11>2" in the prefix and suffix
     * counts in userJson and videoJson.
     */
    private final Set<String> follows = new HashSet<>(), praises = new HashSet<>(), onceRecharges = new HashSet<>();
    /**
     * Maps a login token to a user id; each user has at most one live token, because login()
     * retires the others.
     */
    private final Map<String, Integer> tokens = new HashMap<>();
    /**
     * Tokens replaced by a later login; presenting one gives code 401, while a token never issued
     * is treated as a guest.
     */
    private final Set<String> retiredTokens = new HashSet<>();
    /**
     * weixinNames holds the WeChat accounts the OAuth answers know, openid to nickname;
     * weixinTokens maps each access token issued to its openid.
     */
    private final Map<String, String> weixinNames = new HashMap<>(), weixinTokens = new HashMap<>();
    /**
     * One counter for every id made after seeding: comments, uploads, gift records, withdrawals
     * and WeChat users. Starting at 100 keeps these ids clear of the seeded 1 to 3.
     */
    private int nextId;

    /**
     * Whatever a handler returns becomes the data field through Gson; throwing Fail gives code and
     * msg instead.
     */
    interface Api {
        Object answer(Request request);
    }

    /**
     * code goes into the JSON answer's code field while the HTTP status stays 200, so clients must
     * read the body's code.
     */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * weixinId is transient, so Gson never sends it; password is stripped by userJson. starBean is
     * earned from gifts and withdrawn, starMoney is spent on gifts and raised by recharges.
     */
    static class User {
        int id, roleId, starBean, starMoney;
        String phone, password, nickname, avatar, sex, cid, createTime;
        transient String weixinId;
    }

    static class Video {
        int id, userId, playCount;
        String information, thumb, video, createTime;
    }

    static class Comment {
        int id, videoId, userId;
        String content, createTime;
    }

    static class Gift {
        int id, price, image;
        String name;
    }

    /**
     * ownerId is transient: it selects a user's received gifts but never appears in an answer.
     */
    static class GiftRecord {
        int id, giftId, videoId, userId;
        transient int ownerId;
        String createTime;
    }

    static class Withdrawal {
        int id, state;
        transient int userId;
        double money;
        String createTime;
    }

    /**
     * starMoney is what a recharge grants, money*10 plus handsel. Only max 1 is checked, meaning
     * once per user; any other value has no limit.
     */
    static class Rule {
        int id, money, handsel, max, starMoney;
    }

    static class Ad {
        int id;
        byte isUse = 1;
        String title, url, image, content, createTime;
    }

    /** Starts the server once and points the app's settings at it. */
    public static synchronized AppServer startForApp() throws IOException {
        // Later calls return the same running server without resetting it, and the two properties
        // are set only on the first call.
        if (started == null) {
            started = new AppServer();
            System.setProperty("child_star.host", started.url);
            System.setProperty("child_star.weixin", started.url);
        }
        return started;
    }

    public AppServer() throws IOException {
        // Port 0 lets the system pick a free port; binding to loopback keeps the server
        // unreachable from other hosts.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        // routes() and reset() come after url is known, because the seed builds file links from
        // it.
        routes();
        reset();
    }

    /** Back to the seed. */
    public synchronized void reset() {
        // calls and down are emptied as well, so each start has an empty log and no downed paths.
        // The files map is not cleared; the seed entries below overwrite their own names.
        for (java.util.Collection<?> c : List.of(videos, comments, gifts, giftRecords, withdrawals, rules, ads,
                reports, follows, praises, onceRecharges, retiredTokens, calls, down)) {
            c.clear();
        }
        for (Map<?, ?> m : List.of(users, tokens, weixinNames, weixinTokens)) {
            m.clear();
        }
        // Must come before the seed: comment() takes its ids from nextId, so the two seed comments
        // get 100 and 101.
        nextId = 100;
        latestBuild = 1;
        files.put("thumb.png", png(0x607D8B));
        files.put("avatar_1.png", png(0xFFB300));
        files.put("clip.mp4", "placeholder clip".getBytes(StandardCharsets.UTF_8));
        files.put("app.apk", "placeholder package".getBytes(StandardCharsets.UTF_8));
        files.put("contest.html", "<html><body><h1>童星圈新人赛</h1></body></html>".getBytes(StandardCharsets.UTF_8));
        // User 1 has beans to withdraw, money to spend and an avatar path relative to the server;
        // user 2 is already bound to a WeChat openid. All three share one seed password.
        user(1, "13800000001", "小星星", 125, 100).avatar = "file/avatar_1.png";
        user(2, "13800000002", "童童", 0, 10).weixinId = "wx_openid_bound";
        user(3, "13800000003", "乐乐", 0, 0);
        // User 1 follows 2 and user 3 follows 1, so user 1 has one fan and one followee.
        follows.add("1>2");
        follows.add("3>1");
        // Each insert goes to the front, so the list ends up ordered 3, 2, 1.
        video(1, 2, "童童的舞蹈");
        video(2, 1, "小星星唱歌");
        video(3, 3, "乐乐画画");
        comment(1, 3, "跳得真好");
        comment(1, 1, "好可爱");
        String[] giftNames = {"鲜花", "棒棒糖", "皇冠", "火箭"};
        int[] prices = {1, 5, 20, 200};
        for (int i = 0; i < giftNames.length; i++) {
            Gift gift = new Gift();
            // Gift ids and image numbers both run 1 to 4 in the order of the names.
            gift.id = gift.image = i + 1;
            gift.name = giftNames[i];
            gift.price = prices[i];
            gifts.add(gift);
        }
        // Arguments are id, money, handsel, max: rule 1 grants 6*10+2 = 62 star money once per
        // user, rule 2 grants 300 and rule 3 grants 98*10+20 = 1000, both without limit.
        rule(1, 6, 2, 1);
        rule(2, 30, 0, 0);
        rule(3, 98, 20, 0);
        Ad ad = new Ad();
        ad.id = 1;
        ad.title = "童星圈新人赛";
        ad.url = url + "file/contest.html";
        ad.image = url + "file/thumb.png";
        ad.createTime = now();
        ads.add(ad);
        // Only these openids pass the OAuth answers; the bound one leads third-party login to user
        // 2, the other to a new account.
        weixinNames.put("wx_openid_demo", "微信用户");
        weixinNames.put("wx_openid_bound", "童童的微信");
    }

    /**
     * Replaces any user with the same id; used for the seed and for new WeChat accounts.
     */
    private User user(int id, String phone, String nickname, int starBean, int starMoney) {
        User user = new User();
        user.id = id;
        user.phone = phone;
        user.password = "123456";
        user.nickname = nickname;
        user.starBean = starBean;
        user.starMoney = starMoney;
        user.createTime = now();
        users.put(id, user);
        return user;
    }

    private void video(int id, int userId, String information) {
        Video video = new Video();
        video.id = id;
        video.userId = userId;
        video.information = information;
        video.thumb = url + "file/thumb.png";
        video.video = url + "file/clip.mp4";
        video.createTime = now();
        videos.add(0, video);
    }

    private void comment(int videoId, int userId, String content) {
        Comment comment = new Comment();
        comment.id = nextId++;
        comment.videoId = videoId;
        comment.userId = userId;
        comment.content = content;
        comment.createTime = now();
        comments.add(0, comment);
    }

    private void rule(int id, int money, int handsel, int max) {
        Rule rule = new Rule();
        rule.id = id;
        rule.money = money;
        rule.handsel = handsel;
        rule.max = max;
        rule.starMoney = money * 10 + handsel;
        rules.add(rule);
    }

    private void routes() {
        // A user made through WeChat has no phone and a random password, so it never matches here.
        apis.put("user/login", r -> {
            User user = users.values().stream().filter(u -> r.text("phone").equals(u.phone)).findFirst()
                    .orElseThrow(() -> new Fail(400, "该手机号未注册"));
            if (!user.password.equals(r.text("password"))) throw new Fail(400, "密码错误");
            return login(user);
        });
        apis.put("user/detail", r -> userJson(user(r.number("id")), r.caller()));
        // With no keyWord the empty string is used, which every nickname contains, so all users
        // are listed.
        apis.put("user/search", r -> page(r, users.values(), u -> u.nickname.contains(r.params.getOrDefault("keyWord", "")), u -> userJson(u, r.caller())));
        // user/attention lists whom id follows, user/fans lists who follows id, both read from the
        // follows keys.
        apis.put("user/attention", r -> page(r, users.values(), u -> follows.contains(r.number("id") + ">" + u.id), u -> userJson(u, r.caller())));
        apis.put("user/fans", r -> page(r, users.values(), u -> follows.contains(u.id + ">" + r.number("id")), u -> userJson(u, r.caller())));
        apis.put("user/cid", r -> {
            r.user().cid = r.text("cid");
            return "ok";
        });
        // isDelete is required: 1 unfollows, any other number follows. Being a set, repeating
        // either has no further effect.
        apis.put("attention/add", r -> {
            User me = r.user();
            User user = user(r.number("id"));
            // Compares by identity, which holds because both come from the same users map.
            if (user == me) throw new Fail(400, "不能关注自己");
            if (r.number("isDelete") == 1) {
                follows.remove(me.id + ">" + user.id);
                return "已取消关注";
            }
            follows.add(me.id + ">" + user.id);
            return "关注成功";
        });
        apis.put("video/list", r -> page(r, videos, v -> true, v -> videoJson(v, r.caller())));
        apis.put("video/search", r -> page(r, videos, v -> v.information.contains(r.params.getOrDefault("keyWord", "")), v -> videoJson(v, r.caller())));
        // A guest matches nothing and gets an empty array rather than an error.
        apis.put("video/attention", r -> {
            User me = r.caller();
            return page(r, videos, v -> me != null && follows.contains(me.id + ">" + v.userId), v -> videoJson(v, me));
        });
        apis.put("user/video", r -> page(r, videos, v -> v.userId == r.number("id"), v -> videoJson(v, r.caller())));
        // The count rises before serializing, so the answer already includes this view; a new
        // video first answers playCount 1.
        apis.put("video/detail", r -> {
            Video video = video(r.number("id"));
            video.playCount++;
            return videoJson(video, r.caller());
        });
        apis.put("video/praise", r -> {
            User me = r.user();
            Video video = video(r.number("id"));
            if (r.number("isDelete") == 1) {
                praises.remove(me.id + ">" + video.id);
                return "已取消点赞";
            }
            praises.add(me.id + ">" + video.id);
            return "点赞成功";
        });
        apis.put("video/delete", r -> {
            Video video = video(r.number("videoId"));
            if (video.userId != r.user().id) throw new Fail(400, "只能删除自己的视频");
            videos.remove(video);
            comments.removeIf(c -> c.videoId == video.id);
            return "删除成功";
        });
        // A guest may report, and the reporter is then stored as an empty string; video() only
        // checks that the id exists.
        apis.put("video/report", r -> {
            User me = r.caller();
            reports.add(new String[]{String.valueOf(video(r.number("id")).id), me == null ? "" : "" + me.id, r.text("reason")});
            return "举报成功,我们会尽快处理";
        });
        // video and thumb arrive as base64 form fields; the bytes are stored under names built
        // from the new id, so id 102 is served at file/video_102.mp4.
        apis.put("video/add", r -> {
            User me = r.user();
            int id = nextId++;
            files.put("video_" + id + ".mp4", Base64.getDecoder().decode(r.text("video")));
            files.put("thumb_" + id + ".png", Base64.getDecoder().decode(r.text("thumb")));
            Video video = new Video();
            video.id = id;
            video.userId = me.id;
            video.information = r.text("information");
            video.video = url + "file/video_" + id + ".mp4";
            video.thumb = url + "file/thumb_" + id + ".png";
            video.createTime = now();
            videos.add(0, video);
            return videoJson(video, me);
        });
        // Comment authors are serialized with no caller, so their attention flag is always false.
        apis.put("comment/list", r -> page(r, comments, c -> c.videoId == r.number("id"), c -> {
            JsonObject json = gson.toJsonTree(c).getAsJsonObject();
            json.add("user", userJson(users.get(c.userId), null));
            return json;
        }));
        apis.put("comment/add", r -> {
            User me = r.user();
            // A comment of only spaces is refused, but an accepted one is stored untrimmed.
            if (r.text("content").trim().isEmpty()) throw new Fail(400, "评论不能为空");
            comment(video(r.number("id")).id, me.id, r.text("content"));
            return "评论成功";
        });
        // Ads, gifts and rules go out whole, with no paging and no login.
        apis.put("advertising/list", r -> ads);
        apis.put("gift/list", r -> gifts);
        // The price leaves the sender's star money and lands in the video owner's star beans in
        // one step: user 2 with 10 money can send gift 2 at 5 but not gift 3 at 20. Gifting one's
        // own video just turns money into beans.
        apis.put("gift/send", r -> {
            User me = r.user();
            Video video = video(r.number("videoId"));
            Gift gift = gifts.stream().filter(g -> g.id == r.number("giftId")).findFirst()
                    .orElseThrow(() -> new Fail(400, "礼物不存在"));
            if (me.starMoney < gift.price) throw new Fail(400, "星币不足,请先充值");
            me.starMoney -= gift.price;
            users.get(video.userId).starBean += gift.price;
            GiftRecord record = new GiftRecord();
            record.id = nextId++;
            record.giftId = gift.id;
            record.videoId = video.id;
            record.userId = me.id;
            record.ownerId = video.userId;
            record.createTime = now();
            giftRecords.add(0, record);
            return "赠送成功";
        });
        apis.put("gift/gift_to_me", r -> {
            User me = r.user();
            return page(r, giftRecords, g -> g.ownerId == me.id, g -> g);
        });
        // Each giver appears once, in users map order, however many gifts they sent.
        apis.put("gift/user_to_me", r -> {
            User me = r.user();
            Set<Integer> givers = giftRecords.stream().filter(g -> g.ownerId == me.id).map(g -> g.userId).collect(Collectors.toSet());
            return page(r, users.values(), u -> givers.contains(u.id), u -> userJson(u, me));
        });
        apis.put("withdraw/add", r -> {
            User me = r.user();
            double money;
            try {
                money = Double.parseDouble(r.text("money"));
            } catch (NumberFormatException e) {
                throw new Fail(400, "金额不正确");
            }
            // The amount must be positive and a whole number of tenths, since 10 beans make 1 unit
            // of money: 12.5 costs 125 beans and passes for seeded user 1, while 12.55 gives 125.5
            // and fails the 1e-6 test.
            long beans = Math.round(money * 10);
            if (money <= 0 || Math.abs(money * 10 - beans) > 1e-6) throw new Fail(400, "金额不正确");
            if (beans > me.starBean) throw new Fail(400, "星豆不足");
            // The long fits the int field here, since it is no larger than starBean.
            me.starBean -= beans;
            Withdrawal withdrawal = new Withdrawal();
            withdrawal.id = nextId++;
            withdrawal.userId = me.id;
            withdrawal.money = money;
            withdrawal.createTime = now();
            withdrawals.add(0, withdrawal);
            return "提现申请成功";
        });
        apis.put("withdraw/list", r -> {
            User me = r.user();
            return page(r, withdrawals, w -> w.userId == me.id, w -> w);
        });
        apis.put("recharge/list", r -> rules);
        apis.put("recharge/add", r -> {
            User me = r.user();
            Rule rule = rules.stream().filter(x -> x.id == r.number("id")).findFirst()
                    .orElseThrow(() -> new Fail(400, "充值项不存在"));
            // add() returns false when the pair is already present, so a second try at a once-only
            // rule fails before any money is added.
            if (rule.max == 1 && !onceRecharges.add(me.id + ">" + rule.id)) throw new Fail(400, "每个用户仅一次机会");
            me.starMoney += rule.money * 10 + rule.handsel;
            return "充值成功";
        });
        // An openid already bound logs its user in; otherwise a new account gets the next id, no
        // phone and a random password, so only this route can reach it.
        apis.put("user_third/login", r -> {
            String openid = r.text("openid");
            User user = users.values().stream().filter(u -> openid.equals(u.weixinId)).findFirst().orElse(null);
            if (user == null) {
                user = user(nextId++, null, r.text("name"), 0, 0);
                user.password = UUID.randomUUID().toString();
                user.avatar = r.params.get("avatar");
                user.weixinId = openid;
            }
            return login(user);
        });
        // True only when some other account holds the openid; the caller's own binding does not
        // count.
        apis.put("user_third/check", r -> {
            User me = r.user();
            return users.values().stream().anyMatch(u -> u != me && r.text("openid").equals(u.weixinId));
        });
        // Any earlier holder loses the openid first, so one openid is bound to at most one
        // account.
        apis.put("user_third/bind", r -> {
            User me = r.user();
            users.values().forEach(u -> {
                if (r.text("openid").equals(u.weixinId)) u.weixinId = null;
            });
            me.weixinId = r.text("openid");
            return "绑定成功";
        });
        apis.put("fir/latest", r -> {
            JsonObject json = new JsonObject();
            json.addProperty("build", latestBuild);
            // Derived from the build: build 1 gives 1.0, build 3 gives 1.2.
            json.addProperty("versionShort", "1." + (latestBuild - 1));
            json.addProperty("installUrl", url + "file/app.apk");
            return json;
        });
    }

    private JsonObject login(User user) {
        // Retires every live token of this user before issuing a new one, so a login elsewhere
        // makes older sessions answer 401 on their next call.
        tokens.entrySet().removeIf(e -> {
            if (e.getValue() == user.id) retiredTokens.add(e.getKey());
            return e.getValue() == user.id;
        });
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.id);
        JsonObject json = userJson(user, user);
        json.addProperty("token", token);
        return json;
    }

    private User user(int id) {
        User user = users.get(id);
        if (user == null) throw new Fail(400, "用户不存在");
        return user;
    }

    private Video video(int id) {
        return videos.stream().filter(v -> v.id == id).findFirst().orElseThrow(() -> new Fail(400, "视频不存在"));
    }

    /**
     * Counts are recomputed from the relation sets on every call. praiseCount sums the praises on
     * all of the user's videos, and attention says whether the caller follows this user, false for
     * a guest.
     */
    private JsonObject userJson(User user, User caller) {
        JsonObject json = gson.toJsonTree(user).getAsJsonObject();
        json.remove("password");
        json.addProperty("fansCount", follows.stream().filter(f -> f.endsWith(">" + user.id)).count());
        json.addProperty("attentionCount", follows.stream().filter(f -> f.startsWith(user.id + ">")).count());
        json.addProperty("praiseCount", videos.stream().filter(v -> v.userId == user.id)
                .mapToLong(v -> praises.stream().filter(p -> p.endsWith(">" + v.id)).count()).sum());
        json.addProperty("attention", caller != null && follows.contains(caller.id + ">" + user.id));
        return json;
    }

    private JsonObject videoJson(Video video, User caller) {
        JsonObject json = gson.toJsonTree(video).getAsJsonObject();
        json.add("user", userJson(users.get(video.userId), caller));
        json.addProperty("praise", caller != null && praises.contains(caller.id + ">" + video.id));
        json.addProperty("praiseCount", praises.stream().filter(p -> p.endsWith(">" + video.id)).count());
        json.addProperty("commentCount", comments.stream().filter(c -> c.videoId == video.id).count());
        return json;
    }

    private <T> JsonArray page(Request request, Iterable<T> all, Predicate<T> filter, java.util.function.Function<T, Object> json) {
        // Pages start at 0, and a request with no page field gets page 0. A negative page also
        // acts like page 0.
        int skip = request.params.containsKey("page") ? request.number("page") * PAGE_SIZE : 0;
        JsonArray array = new JsonArray();
        for (T item : all) {
            // skip counts down over matching items only, so page 1 passes the first 10 matches and
            // keeps the next 10. The loop still walks the rest of the list.
            if (filter.test(item) && skip-- <= 0 && array.size() < PAGE_SIZE) {
                array.add(gson.toJsonTree(json.apply(item)));
            }
        }
        return array;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Builds a 64 by 64 PNG in one solid colour, in memory.
     */
    private static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A request's form and query parameters and the user its token names. */
    class Request {
        final Map<String, String> params;

        Request(Map<String, String> params) {
            this.params = params;
        }

        /**
         * A missing parameter fails with 400 naming it; an empty value is returned as is.
         */
        String text(String name) {
            String value = params.get(name);
            if (value == null) throw new Fail(400, "缺少参数 " + name);
            return value;
        }

        int number(String name) {
            try {
                return Integer.parseInt(text(name));
            } catch (NumberFormatException e) {
                throw new Fail(400, "参数不正确 " + name);
            }
        }

        /** The logged-in caller, or null for a guest. */
        User caller() {
            String token = params.get("token");
            if (token == null) return null;
            // Checked before the token map, so a replaced session is told apart from a guest.
            if (retiredTokens.contains(token)) throw new Fail(401, "该账号已在其他地方登录");
            Integer id = tokens.get(token);
            return id == null ? null : users.get(id);
        }

        User user() {
            User user = caller();
            if (user == null) throw new Fail(400, "请先登录");
            return user;
        }
    }

    /**
     * Everything that touches the data runs under this instance's lock, so requests are served one
     * at a time even on a cached thread pool, and reset() cannot interleave with one. Paths are
     * logged before the lock.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        calls.add(path);
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        synchronized (this) {
            // The down check comes first, so file/ and sns/ paths can be downed too; entries are
            // paths without the leading slash.
            if (down.contains(path)) {
                status = 502;
                type = "text/html; charset=utf-8";
                body = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("file/")) {
                // Keys lack the file/ prefix: file/thumb.png reads thumb.png.
                body = files.get(path.substring(5));
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
                if (body == null) {
                    status = 404;
                    body = new byte[0];
                }
            } else {
                Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
                // Body fields go in after the query, so a body value wins over a query value of
                // the same name.
                params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                // sns/ paths answer in WeChat's own shape, with no code or data wrapper.
                body = gson.toJson(path.startsWith("sns/") ? weixin(path, params) : answer(path, params))
                        .getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        // -1 tells HttpServer there is no body, which is the case for a missing file.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String path, Map<String, String> params) {
        JsonObject json = new JsonObject();
        Api api = apis.get(path);
        try {
            if (api == null) throw new Fail(404, "没有这个接口 " + path);
            Request request = new Request(params);
            // Reading the caller up front makes a retired token fail every route with 401, even
            // routes that ignore login. Both login routes and fir/ skip this, so an old token
            // never blocks a new login.
            if (!path.endsWith("login") && !path.startsWith("fir/")) request.caller();
            // data is added before code, so a Fail from the handler leaves no data field.
            json.add("data", gson.toJsonTree(api.answer(request)));
            json.addProperty("code", 200);
        } catch (Fail fail) {
            json.addProperty("code", fail.code);
            json.addProperty("msg", fail.getMessage());
        }
        return json;
    }

    /** WeChat's OAuth answers: a code is the openid of a WeChat account signed in with. */
    private JsonObject weixin(String path, Map<String, String> params) {
        JsonObject json = new JsonObject();
        // For access_token the code is the openid itself; userinfo looks the openid up from an
        // access token issued earlier and also needs the openid parameter to match. Any other sns
        // path, an unknown openid or a mismatch gets the error object.
        String openid = path.equals("sns/oauth2/access_token") ? params.get("code")
                : path.equals("sns/userinfo") ? weixinTokens.get(params.get("access_token")) : null;
        if (openid == null || !weixinNames.containsKey(openid)
                || path.equals("sns/userinfo") && !openid.equals(params.get("openid"))) {
            json.addProperty("errcode", 40029);
            json.addProperty("errmsg", "invalid code or credential");
        } else if (path.equals("sns/userinfo")) {
            json.addProperty("openid", openid);
            json.addProperty("nickname", weixinNames.get(openid));
            json.addProperty("sex", 1);
            json.addProperty("headimgurl", url + "file/thumb.png");
        } else {
            String token = UUID.randomUUID().toString();
            // Tokens are kept until reset(), whatever expires_in says.
            weixinTokens.put(token, openid);
            json.addProperty("access_token", token);
            json.addProperty("expires_in", "7200");
            json.addProperty("openid", openid);
            json.addProperty("scope", "snsapi_userinfo");
        }
        return json;
    }

    /**
     * Splits on & and on each pair's first '='; a pair with no '=' or an empty name is dropped.
     * URLDecoder reads '+' as a space, so base64 fields must arrive percent-encoded.
     */
    private static Map<String, String> form(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty()) return params;
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
