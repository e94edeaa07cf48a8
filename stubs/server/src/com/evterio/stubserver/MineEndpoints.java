/*
 * Stand-in endpoints of the mine tab (the company's server can't be had): verification codes,
 * register, login checked against the registered users, password reset, the profile and its
 * third-party bindings, invitation codes, fans, collections, circle invitations, and the circle
 * management of comments, dynamics and members. State keys: users (shared with AppEndpoints),
 * phoneCodes, sensitiveWords, and those of CircleEndpoints and MediaEndpoints: attentions (fans),
 * follows (collections), circles, circleMembers (status "1" member, "3" applying, "0" invited),
 * mediaContents (a circle's dynamics, isRelease "no" while waiting, isTop 1 when topped),
 * comments (a circle's carry its circleId and isCache "no" while waiting). The account detail, the followed accounts, the member
 * list, joining (which accepts an invitation) and removing a member are MediaEndpoints' and
 * CircleEndpoints'. Passwords are kept under mmMd5 as the app sends them and never answered.
 */
package com.evterio.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

import static com.evterio.stubserver.StubServer.fail;
import static com.evterio.stubserver.StubServer.find;
import static com.evterio.stubserver.StubServer.ok;
import static com.evterio.stubserver.StubServer.required;

public class MineEndpoints {
    private static final String DONE = "处理成功";
    private final StubServer server;
    private final Random random = new Random();

    public MineEndpoints(StubServer server) {
        this.server = server;
        on("/api/xy/fans/v3/getFansPhoneCode", this::phoneCode);
        on("/api/xy/fans/v1/crearFansByPhone", this::register);
        on("/api/xy/fans/v3/resetPasswordByPhone", this::resetPassword);
        on("/api/xy/fans/v4/fanLoginByApp", this::login);
        on("/api/xy/fans/v1/updateFansThirdPartyPlatform", r -> {
            JSONObject user = user(required(r, "id"));
            JSONObject platform = r.json().getJSONObject("thirdPartyPlatform");
            if (user == null || platform == null) {
                return fail(1, "绑定失败");
            }
            platforms(user).add(platform);
            return done(user, DONE);
        });
        on("/api/xy/fans/v1/unbindFansThirdPartyPlatform", r -> {
            JSONObject user = user(required(r, "id"));
            JSONObject platform = r.json().getJSONObject("thirdPartyPlatform");
            if (user == null || platform == null
                    || !platforms(user).removeIf(p -> sameSource((JSONObject) p, platform.getString("source")))) {
                return fail(1, "解绑失败");
            }
            return done(user, DONE);
        });
        on("/api/xy/fans/v4/updateFansById", this::updateUser);
        on("/api/xy/toc/v1/createInvitationCode", r -> {
            JSONObject user = user(required(r, "memberId"));
            if (user == null) {
                return fail(1, "请先登录");
            }
            if (user.getString("invitationCode") == null) {
                user.put("invitationCode", Integer.toString(100000 + random.nextInt(900000), 36).toUpperCase());
            }
            JSONObject data = new JSONObject();
            data.put("invitationCode", user.getString("invitationCode"));
            return ok(data);
        });
        on("/api/xy/toc/v1/validateInvitationCode", this::bindInvitationCode);

        on("/api/xy/app/v1/queryFollowByFansId", r -> {
            String beFollowedId = required(r, "beFollowedId");
            JSONArray results = new JSONArray();
            for (Object item : select("attentions", a -> beFollowedId.equals(a.getString("attentionFansId")))) {
                JSONObject attention = (JSONObject) item;
                JSONObject fan = user(attention.getString("fansId"));
                JSONObject info = new JSONObject();
                info.put("fansId", attention.getString("fansId"));
                info.put("fansName", fan == null ? null : fan.getString("name"));
                info.put("thumbnail", fan == null ? null : fan.getString("headimgurl"));
                info.put("ctime", attention.getString("ctime"));
                results.add(info);
            }
            return results(results, r);
        });
        on("/api/xy/app/v1/queryCollectionList", r -> {
            // Follows are kept per access token (CircleEndpoints), collections with beFollowedType "collection".
            String token = String.valueOf(r.param("accessToken"));
            String type = String.valueOf(condition(r).getString("beFollowedType"));
            JSONArray results = new JSONArray();
            for (Object item : select("follows", f -> token.equals(f.getString("accessToken")) && type.equals(f.getString("beFollowedType")))) {
                JSONObject follow = (JSONObject) item;
                JSONObject collected = new JSONObject();
                collected.put("beFollowedId", follow.getString("beFollowedId"));
                collected.put("beFollowedName", follow.getString("beFollowedName"));
                collected.put("thumbnail", follow.getJSONObject("others") == null ? null : follow.getJSONObject("others").getString("thumbnail"));
                collected.put("ctime", follow.getString("ctime"));
                results.add(0, collected);
            }
            return results(results, r);
        });

        on("/api/xy/circleMember/v1/getCirclesByFansId", r -> {
            JSONObject condition = condition(r);
            JSONArray circles = new JSONArray();
            for (Object item : select("circleMembers", m -> matches(m, condition, "memberId", "status", "isManager"))) {
                JSONObject circle = find(server.list("circles"), "_id", ((JSONObject) item).getString("circleId"));
                if (circle != null) {
                    JSONObject model = new JSONObject();
                    model.put("circleId", circle.getString("_id"));
                    model.put("circleName", circle.getString("name"));
                    model.put("thumbnail", circle.getString("thumbnail"));
                    circles.add(model);
                }
            }
            return results(circles, r);
        });
        on("/api/xy/circleMember/v1/countInvitesByMemberId", r -> {
            String memberId = required(r, "memberId");
            return sum(select("circleMembers", m -> memberId.equals(m.getString("memberId")) && "0".equals(m.getString("status"))).size());
        });
        on("/api/xy/circleMember/v1/countAllCirclesInfoNumByMemberId", r -> {
            String memberId = required(r, "memberId");
            int sum = 0;
            for (Object item : select("circleMembers", m -> memberId.equals(m.getString("memberId"))
                    && "1".equals(m.getString("status")) && "1".equals(m.getString("isManager")))) {
                sum += applications(((JSONObject) item).getString("circleId"));
            }
            return sum(sum);
        });
        on("/api/xy/circleMember/v1/forbidenSpeak", r -> setMember(r, "speakStatus", "0", "已禁言"));
        on("/api/xy/circleMember/v1/relieveForbidenSpeak", r -> setMember(r, "speakStatus", "1", "已解除禁言"));
        on("/api/xy/circleMember/v1/agreeMember2Circle", r -> {
            JSONObject member = member(r);
            if (member == null || !"3".equals(member.getString("status"))) {
                return fail(1, "申请不存在");
            }
            member.put("status", "1");
            return done(null, "已通过");
        });
        on("/api/xy/circleMember/v1/countApplyNumByCircleId", r -> done(applications(required(r, "circleId")), DONE));
        on("/api/xy/fans/v2/queryV2Fans4page", this::searchFans);
        on("/api/xy/circleMember/v1/invitCircleMember", r -> {
            String circleId = required(r, "circleId");
            JSONObject user = user(required(r, "memberId"));
            if (user == null || member(r) != null) {
                return fail(1, "该用户已在圈子中或已被邀请");
            }
            JSONObject member = new JSONObject();
            member.put("circleId", circleId);
            member.put("memberId", user.getString("_id"));
            member.put("memberName", user.getString("name"));
            member.put("memberPhoto", user.getString("headimgurl"));
            member.put("identity", user.getIntValue("identity"));
            member.put("status", "0");
            member.put("speakStatus", 1);
            member.put("ctime", System.currentTimeMillis());
            server.list("circleMembers").add(member);
            return done(null, "邀请成功");
        });

        on("/api/xy/circleManage/v2/dynamicManagement", r -> {
            String circleId = required(r, "circleId");
            return num(select("mediaContents", d -> circleId.equals(d.getString("circleId")) && "no".equals(d.getString("isRelease"))).size());
        });
        on("/api/xy/circleManage/v2/commentManagement", r -> {
            String circleId = required(r, "circleId");
            return num(select("comments", c -> circleId.equals(c.getString("circleId")) && "no".equals(c.getString("isCache"))).size());
        });
        on("/api/xy/circle/v1/getDynamicsByCircleId", r -> {
            String circleId = required(r, "circleId");
            String isRelease = r.param("isRelease");
            JSONArray dynamics = select("mediaContents", d -> circleId.equals(d.getString("circleId"))
                    && (isRelease == null || isRelease.equals(d.getString("isRelease"))));
            dynamics.sort(Comparator.comparing((Object d) -> ((JSONObject) d).getIntValue("isTop"))
                    .thenComparing(d -> String.valueOf(((JSONObject) d).getString("pushtime"))).reversed());
            return results(dynamics, r);
        });
        // A circle manager's review: passing puts a waiting dynamic in the circle's feed, recalling
        // takes a released one out again (back to waiting, untopped); only released ones are topped.
        on("/api/xy/content/v1/releaseContent", r -> review(r, "no", d -> d.put("isRelease", "yes")));
        on("/api/xy/toc/v1/disRecallContent", r -> review(r, "yes", d -> {
            d.put("isRelease", "no");
            d.put("isTop", 0);
        }));
        on("/api/xy/circleManage/changeTop", r -> review(r, "yes", d -> d.put("isTop", r.intParam("isTop", 0))));
        on("/api/xy/toCComment/v1/queryComments4Page", this::circleComments);
        on("/api/xy/toc/v1/updateComment", r -> {
            JSONObject comment = find(server.list("comments"), "commentId", required(r, "commentId"));
            if (comment == null) {
                return fail(1, "评论不存在");
            }
            if ("yes".equals(r.param("isCache"))) {
                comment.put("isCache", "yes");
            } else {
                server.list("comments").remove(comment);
            }
            return done(new JSONObject(), DONE);
        });
    }

    /** Changes a dynamic in that review state, for a manager of its circle (userId) only. */
    private Object review(StubServer.Request r, String isRelease, java.util.function.Consumer<JSONObject> change) {
        JSONObject dynamic = find(server.list("mediaContents"), "docid", required(r, "docId"));
        String userId = required(r, "userId");
        if (dynamic == null || !isRelease.equals(dynamic.getString("isRelease"))) {
            return fail(1, "内容状态已变化");
        }
        if (select("circleMembers", m -> userId.equals(m.getString("memberId")) && m.getIntValue("isManager") == 1
                && String.valueOf(dynamic.getString("circleId")).equals(m.getString("circleId"))).isEmpty()) {
            return fail(1, "没有管理权限");
        }
        change.accept(dynamic);
        return done(dynamic, DONE);
    }

    private void on(String path, StubServer.Handler handler) {
        server.route(path, handler);
    }

    /** A new code for the phone; it stands in for the text message and is read from the state. */
    private Object phoneCode(StubServer.Request r) {
        if (r.headers.get("xy-signature") == null) {
            return fail(1, "签名错误");
        }
        JSONObject code = new JSONObject();
        code.put("codeKey", UUID.randomUUID().toString());
        code.put("phone", required(r, "phone"));
        code.put("code", String.format("%06d", random.nextInt(1000000)));
        server.list("phoneCodes").add(code);
        JSONObject data = new JSONObject();
        data.put("codeKey", code.getString("codeKey"));
        return done(data, DONE);
    }

    /** Uses up the code sent for this phone under codeKey; false when there is none or it differs. */
    private boolean checkCode(StubServer.Request r) {
        JSONObject code = find(server.list("phoneCodes"), "codeKey", String.valueOf(r.param("codeKey")));
        if (code == null || !code.getString("phone").equals(r.param("phone")) || !code.getString("code").equals(r.param("code"))) {
            return false;
        }
        server.list("phoneCodes").remove(code);
        return true;
    }

    /**
     * A phone account, or a third-party account bound to a phone: binding a phone that is
     * registered already adds the platform to that user.
     */
    private Object register(StubServer.Request r) {
        String phone = required(r, "phone");
        if (!checkCode(r)) {
            return fail(1, "验证码错误");
        }
        JSONObject body = r.json();
        JSONObject platform = body.getJSONObject("thirdPartyPlatform");
        JSONObject user = find(server.list("users"), "phone", phone);
        if (user != null && platform == null) {
            return fail(1, "该手机号已注册");
        }
        if (user == null) {
            user = new JSONObject();
            user.put("_id", "user-" + UUID.randomUUID().toString().substring(0, 8));
            user.put("phone", phone);
            user.put("name", body.getString("name"));
            user.put("headimgurl", body.getString("thumbnail"));
            user.put("sex", body.getString("sex"));
            user.put("mmMd5", body.getString("mmMd5"));
            user.put("isDel", "0");
            user.put("status", 1);
            user.put("thirdPartyPlatform", new JSONArray());
            JSONObject inviter = find(server.list("users"), "invitationCode", String.valueOf(body.getString("inviteCode")));
            if (inviter != null) {
                user.put("inviterId", inviter.getString("_id"));
            }
            server.list("users").add(user);
        }
        if (platform != null) {
            platforms(user).add(platform);
        }
        return done(user, DONE);
    }

    private Object resetPassword(StubServer.Request r) {
        JSONObject user = find(server.list("users"), "phone", required(r, "phone"));
        if (user == null) {
            return fail(1, "该手机号未注册");
        }
        if (!checkCode(r)) {
            return fail(1, "验证码错误");
        }
        user.put("mmMd5", required(r, "mmMd5"));
        return done(null, DONE);
    }

    /** By phone and password, or by a bound third-party account (its source and id). */
    private Object login(StubServer.Request r) {
        JSONObject platform = r.json().getJSONObject("thirdPartyPlatform");
        if (platform != null) {
            for (Object item : server.list("users")) {
                JSONObject user = (JSONObject) item;
                for (Object bound : platforms(user)) {
                    if (sameSource((JSONObject) bound, platform.getString("source"))
                            && String.valueOf(platform.getString("id")).equals(((JSONObject) bound).getString("id"))) {
                        return done(user, DONE);
                    }
                }
            }
            return fail(1, "请绑定手机号");
        }
        JSONObject user = find(server.list("users"), "phone", required(r, "phone"));
        if (user == null || !required(r, "mmMd5").equals(user.getString("mmMd5")) || "1".equals(user.getString("isDel"))) {
            return fail(1, "手机号或密码错误");
        }
        return done(user, DONE);
    }

    /** Sets the profile fields sent; a name or introduction holding a sensitive word is refused. */
    private Object updateUser(StubServer.Request r) {
        JSONObject user = user(required(r, "id"));
        if (user == null) {
            return fail(1, "用户不存在");
        }
        JSONObject body = r.json();
        for (String key : new String[]{"name", "userDesc"}) {
            for (Object word : server.list("sensitiveWords")) {
                if (body.getString(key) != null && body.getString(key).contains((String) word)) {
                    return fail(10103, "涉及敏感词");
                }
            }
        }
        for (String key : new String[]{"name", "sex", "birthday", "email", "userDesc", "phone", "headimgurl", "status"}) {
            if (body.containsKey(key)) {
                user.put(key, body.get(key));
            }
        }
        return done(user, "修改成功");
    }

    private Object bindInvitationCode(StubServer.Request r) {
        JSONObject user = user(required(r, "memberId"));
        JSONObject inviter = find(server.list("users"), "invitationCode", required(r, "invitationCode").toUpperCase());
        if (user == null) {
            return fail(1, "请先登录");
        } else if (inviter == null || inviter == user) {
            return fail(1, "邀请码无效");
        } else if (user.getString("inviterId") != null) {
            return fail(1, "已绑定过邀请码");
        }
        user.put("inviterId", inviter.getString("_id"));
        return done(null, DONE);
    }

    /** Users whose name holds the search text, each with where it stands in the circle. */
    private Object searchFans(StubServer.Request r) {
        String circleId = required(r, "circleId");
        String text = required(r, "keyValue");
        JSONArray results = new JSONArray();
        for (Object item : select("users", u -> u.getString("name") != null && u.getString("name").contains(text)
                && !"1".equals(u.getString("isDel")))) {
            JSONObject user = (JSONObject) item;
            JSONObject member = findMember(circleId, user.getString("_id"));
            JSONObject info = new JSONObject();
            info.put("_id", user.getString("_id"));
            info.put("name", user.getString("name"));
            info.put("headimgurl", user.getString("headimgurl"));
            info.put("identity", user.getIntValue("identity"));
            info.put("circleStatus", member == null ? "2" : member.getString("status"));
            results.add(info);
        }
        return results(results, r);
    }

    /** One circle's comments, waiting (isCache "no") or published ("yes"), with the commenter's current state. */
    private Object circleComments(StubServer.Request r) {
        JSONObject condition = condition(r);
        JSONArray results = new JSONArray();
        for (Object item : select("comments", c -> matches(c, condition, "circleId", "isCache"))) {
            JSONObject comment = (JSONObject) ((JSONObject) item).clone();
            JSONObject user = user(comment.getString("userId"));
            JSONObject by = new JSONObject();
            by.put("pingLunRen_id", comment.getString("userId"));
            by.put("pingLunRen_name", user == null ? null : user.getString("name"));
            by.put("pingLunRen_thumbnail", user == null ? null : user.getString("headimgurl"));
            by.put("pingLunRen_status", user == null ? "1" : user.getString("status"));
            comment.put("pingLunRen", by);
            results.add(comment);
        }
        return results(results, r);
    }

    private JSONObject user(String id) {
        return find(server.list("users"), "_id", String.valueOf(id));
    }

    private static JSONArray platforms(JSONObject user) {
        if (user.getJSONArray("thirdPartyPlatform") == null) {
            user.put("thirdPartyPlatform", new JSONArray());
        }
        return user.getJSONArray("thirdPartyPlatform");
    }

    /** The app calls WeChat "wx" when unbinding and "wechat" in the stored bindings. */
    private static boolean sameSource(JSONObject platform, String source) {
        String bound = platform.getString("source");
        return bound != null && (bound.equals(source) || ("wechat".equals(bound) && "wx".equals(source)));
    }

    private JSONObject findMember(String circleId, String memberId) {
        for (Object item : server.list("circleMembers")) {
            JSONObject member = (JSONObject) item;
            if (circleId.equals(member.getString("circleId")) && memberId.equals(member.getString("memberId"))) {
                return member;
            }
        }
        return null;
    }

    private JSONObject member(StubServer.Request r) {
        return findMember(required(r, "circleId"), required(r, "memberId"));
    }

    private Object setMember(StubServer.Request r, String key, String value, String message) {
        JSONObject member = member(r);
        if (member == null) {
            return fail(1, "成员不存在");
        }
        member.put(key, Integer.parseInt(value));
        return done(null, message);
    }

    private int applications(String circleId) {
        return select("circleMembers", m -> circleId.equals(m.getString("circleId")) && "3".equals(m.getString("status"))).size();
    }

    private JSONArray select(String key, Predicate<JSONObject> test) {
        JSONArray out = new JSONArray();
        for (Object item : server.list(key)) {
            if (test.test((JSONObject) item)) {
                out.add(item);
            }
        }
        return out;
    }

    /** Each key the condition holds must be equal in the item. */
    private static boolean matches(JSONObject item, JSONObject condition, String... keys) {
        for (String key : keys) {
            if (condition.containsKey(key) && !condition.getString(key).equals(item.getString(key))) {
                return false;
            }
        }
        return true;
    }

    private static JSONObject condition(StubServer.Request r) {
        JSONObject condition = r.json().getJSONObject("conditionParam");
        return condition == null ? new JSONObject() : condition;
    }

    /** {"code":0,"data":{"results":[the page asked for]}}, pages counted from 1. */
    private static Object results(JSONArray items, StubServer.Request r) {
        JSONObject data = new JSONObject();
        data.put("results", StubServer.page(items, r.intParam("currentPage", 1), r.intParam("pageNum", 10), 1));
        data.put("totalCount", items.size());
        return ok(data);
    }

    /** The users are answered without their password. */
    private static JSONObject done(Object data, String message) {
        JSONObject answer = ok(data instanceof JSONObject ? ((JSONObject) data).clone() : data);
        if (data instanceof JSONObject) {
            ((JSONObject) answer.get("data")).remove("mmMd5");
        }
        answer.put("message", message);
        return answer;
    }

    private static JSONObject sum(int sum) {
        JSONObject data = new JSONObject();
        data.put("sum", sum);
        return ok(data);
    }

    private static JSONObject num(int num) {
        JSONObject data = new JSONObject();
        data.put("num", num);
        return ok(data);
    }
}
