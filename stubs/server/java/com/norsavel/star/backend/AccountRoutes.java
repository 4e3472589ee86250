// Part of the stand-in for the app's backend (CommonUrl.BASE, which can't be had), for the tests and the start only.
package com.norsavel.star.backend;

import com.alibaba.fastjson.JSONObject;

import com.norsavel.star.backend.StubServer.Answer;

import java.util.concurrent.ThreadLocalRandom;

import static com.norsavel.star.backend.StubServer.copy;
import static com.norsavel.star.backend.StubServer.needUser;
import static com.norsavel.star.backend.StubServer.refuse;
import static com.norsavel.star.backend.StubServer.str;

/**
 * Accounts: sending codes by SMS and email, registering, resetting a password and changing the
 * password, phone or email. A code "sent" is kept in the state's "codes" (phone or email, lower
 * case, to the code) as the phone or mailbox would show it; a check takes only the code last sent
 * there, and a change that uses it uses it up. "vcodes" holds the key Public/getVCode handed out
 * for a phone, which Public/msg then asks for.
 */
final class AccountRoutes {
    private final StubServer server;

    AccountRoutes(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("Public/msg", this::publicMsg);
        server.route("Public/getVCode", this::publicGetVCode);
        server.route("Public/send_email", this::publicSendEmail);
        server.route("public/justCode", this::publicJustCode);
        server.route("Auth/register", this::authRegister);
        server.route("Auth/resetPassword", this::authResetPassword);
        server.route("User/editPw", this::userEditPw);
        server.route("User/editPhone", this::userEditPhone);
        server.route("User/edit_email", this::userEditEmail);
    }

    private JSONObject codes() {
        return server.data().getJSONObject("codes");
    }

    private static String digits(int n) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < n; i++) {
            code.append(ThreadLocalRandom.current().nextInt(10));
        }
        return code.toString();
    }

    private static String say(StubRequest r, String zh, String en) {
        return "en".equalsIgnoreCase(r.get("lan")) ? en : zh;
    }

    private static JSONObject sentTo(String key, String to) {
        JSONObject data = new JSONObject(true);
        data.put(key, to);
        return data;
    }

    /** Refuses a code that was not the last one sent to this phone or email. */
    private void checkCode(StubRequest r, String to, String code) {
        if (code.isEmpty() || !code.equals(codes().getString(to.toLowerCase()))) {
            throw refuse(say(r, "验证码错误", "Verification code error"));
        }
    }

    private JSONObject userBy(String key, String value) {
        for (Object o : server.table("users")) {
            if (!value.isEmpty() && value.equalsIgnoreCase(str((JSONObject) o, key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private void checkPassword(StubRequest r, JSONObject user) {
        if (!r.get("password").equalsIgnoreCase(str(user, "password"))) {
            throw refuse(say(r, "原密码错误", "The original password is wrong"));
        }
    }

    /** Sends an SMS code; a code from Public/getVCode, when given, must be the one handed out for the phone. */
    private Object publicMsg(StubRequest r) {
        String phone = r.get("phone");
        if (!phone.matches("1\\d{10}")) {
            throw refuse("手机号格式不正确");
        }
        if (!r.get("code").isEmpty() && !r.get("code").equals(server.data().getJSONObject("vcodes").remove(phone))) {
            throw refuse("请重新获取验证码");
        }
        codes().put(phone, digits(4));
        return new Answer("发送成功", sentTo("phone", phone));
    }

    /** A key for sending a code to the phone: characters 3 to 6 of "code" are what Public/msg asks for. */
    private Object publicGetVCode(StubRequest r) {
        String phone = r.get("phone");
        if (!phone.matches("1\\d{10}")) {
            throw refuse("手机号格式不正确");
        }
        String key = digits(4);
        server.data().getJSONObject("vcodes").put(phone, key);
        JSONObject data = new JSONObject(true);
        data.put("code", digits(2) + key + digits(2));
        return data;
    }

    private Object publicSendEmail(StubRequest r) {
        String email = r.get("email").toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw refuse(say(r, "邮箱格式不正确", "Incorrect email format"));
        }
        codes().put(email, digits(6));
        return new Answer(say(r, "发送成功", "Sent successfully"), sentTo("email", email));
    }

    private Object publicJustCode(StubRequest r) {
        checkCode(r, r.get("phone"), r.get("code"));
        return sentTo("phone", r.get("phone"));
    }

    /** register_type 1: by phone and SMS code; 3: by email and email code. */
    private Object authRegister(StubRequest r) {
        boolean byPhone = "1".equals(r.get("register_type"));
        String to = byPhone ? r.get("phone") : r.get("email").toLowerCase();
        if (to.isEmpty() || (!byPhone && !"3".equals(r.get("register_type")))) {
            throw refuse(say(r, "注册信息不完整", "Incomplete registration information"));
        }
        checkCode(r, to, r.get("code"));
        if (r.get("password").isEmpty() || !r.get("password").equalsIgnoreCase(r.get("confirmPasswrod"))) {
            throw refuse(say(r, "两次密码不一致", "Inconsistent password"));
        }
        if (userBy("phone", r.get("phone")) != null) {
            throw refuse(say(r, "该手机号已注册", "The phone number has been registered"));
        }
        if (userBy("email", r.get("email")) != null) {
            throw refuse(say(r, "该邮箱已注册", "The email has been registered"));
        }
        codes().remove(to);
        JSONObject user = new JSONObject(true);
        user.put("id", server.nextId("users", "id"));
        user.put("email", r.get("email").toLowerCase());
        user.put("phone", r.get("phone"));
        user.put("name", byPhone ? "星迷" + to.substring(Math.max(0, to.length() - 4)) : to.substring(0, to.indexOf('@')));
        user.put("password", r.get("password").toLowerCase());
        user.put("gid", "1");
        user.put("live", 0);
        user.put("sex", "0");
        user.put("star_beans", 0);
        user.put("avatar", "");
        user.put("id_card", byPhone ? r.get("id_card") : r.get("passport"));
        user.put("star_id", r.get("star_id"));
        server.table("users").add(user);
        JSONObject data = new JSONObject(true);
        copy(data, user, "id");
        return new Answer(say(r, "注册成功", "Registered successfully"), data);
    }

    private Object authResetPassword(StubRequest r) {
        JSONObject user = userBy("email", r.get("email"));
        if (user == null) {
            throw refuse(say(r, "该邮箱未注册", "The email is not registered"));
        }
        checkCode(r, r.get("email"), r.get("code"));
        if (r.get("password").isEmpty()) {
            throw refuse(say(r, "密码不能为空", "The password cannot be empty"));
        }
        codes().remove(r.get("email").toLowerCase());
        user.put("password", r.get("password").toLowerCase());
        return new Answer(say(r, "密码已重置", "Password reset"), sentTo("email", str(user, "email")));
    }

    private Object userEditPw(StubRequest r) {
        JSONObject user = needUser(r);
        checkPassword(r, user);
        if (r.get("new_pwd").isEmpty()) {
            throw refuse("新密码不能为空");
        }
        user.put("password", r.get("new_pwd").toLowerCase());
        return new Answer("修改成功", sentTo("id", str(user, "id")));
    }

    private Object userEditPhone(StubRequest r) {
        JSONObject user = needUser(r);
        checkPassword(r, user);
        String phone = r.get("new_phone");
        checkCode(r, phone, r.get("new_code"));
        JSONObject holder = userBy("phone", phone);
        if (holder != null && holder != user) {
            throw refuse(say(r, "该手机号已注册", "The phone number has been registered"));
        }
        codes().remove(phone);
        user.put("phone", phone);
        return new Answer(say(r, "修改成功", "Modified successfully"), sentTo("phone", phone));
    }

    private Object userEditEmail(StubRequest r) {
        JSONObject user = needUser(r);
        checkPassword(r, user);
        String email = r.get("new_email").toLowerCase();
        checkCode(r, email, r.get("code"));
        JSONObject holder = userBy("email", email);
        if (holder != null && holder != user) {
            throw refuse(say(r, "该邮箱已注册", "The email has been registered"));
        }
        codes().remove(email);
        user.put("email", email);
        return new Answer(say(r, "修改成功", "Modified successfully"), sentTo("email", email));
    }
}
