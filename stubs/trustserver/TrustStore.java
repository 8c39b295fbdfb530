// Stands in for the trust's server-side data and rules behind App_Api (its database, accounts, OTPs
// sent by SMS/e-mail gateways, carts, donations), which can't be had. State lives in memory, seeded
// from data.json beside this file; OTPs go to the log instead of an SMS or e-mail gateway.
package trustserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.IntFunction;

/** The server's state and the App_Api routes that answer JSON. Every public method holds the lock. */
final class TrustStore {

    /** A refused request: the message goes back with code "0" (or the page's failure). */
    static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message, null, false, false);
        }
    }

    /** One cart line: a listed seva (seva != null) or the event type's custom seva. */
    private static final class Line {
        int id, qty, amount;
        String member, type, seva, custom, kgUnit, role;
    }

    /** Form keys of the member/family forms and the record keys they set. */
    private static final String[][] FIELDS = {
            {"name", "donor_member_name"}, {"mobile", "donor_member_mobile"}, {"email_id", "donor_member_email"},
            {"email", "donor_member_email"}, {"address", "donor_member_address"}, {"aadhaar_no", "donor_member_aadhaar_no"},
            {"pan_no", "donor_member_pan_no"}, {"dob", "donor_member_birthday"}, {"anniversary", "donor_member_anniversary"},
            {"death_anniversary", "donor_member_death_anniversary"}};
    private static final Set<String> MODES = Set.of("cash", "cheque", "online", "upi");

    private final SecureRandom random = new SecureRandom();
    private JsonObject seed;
    private final List<JsonObject> members = new ArrayList<>();
    private final Map<String, JsonObject> types = new HashMap<>();
    private final Map<String, JsonObject> sevas = new HashMap<>();
    private final Map<String, String> sevaType = new HashMap<>();
    private final List<Line> cart = new ArrayList<>();
    private final List<JsonObject> donations = new ArrayList<>();
    private final List<JsonObject> notifications = new ArrayList<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, String> lastSent = new HashMap<>();
    private final Map<String, JsonObject> pendingRegs = new HashMap<>();
    private final Map<String, Map<String, String>> pendingFamily = new HashMap<>();
    private final Set<String> verifiedFamilyMobiles = new HashSet<>();
    private final Map<String, String> verifiedUpdates = new HashMap<>();
    private int nextMember, nextOrder, nextLine, nextFile;

    TrustStore() {
        reset();
    }

    /** Forgets everything and loads data.json again. */
    synchronized void reset() {
        seed = loadSeed();
        members.clear(); types.clear(); sevas.clear(); sevaType.clear(); cart.clear(); donations.clear();
        notifications.clear(); otps.clear(); lastSent.clear(); pendingRegs.clear(); pendingFamily.clear();
        verifiedFamilyMobiles.clear(); verifiedUpdates.clear();
        nextMember = 1; nextLine = 1; nextFile = 1;
        for (JsonElement m : seed.getAsJsonArray("members")) {
            members.add(m.getAsJsonObject().deepCopy());
            nextMember = Math.max(nextMember, Integer.parseInt(s(m.getAsJsonObject(), "donor_member_id")) + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("event_types")) {
            JsonObject t = e.getAsJsonObject();
            types.put(s(t, "seva_donation_type_id"), t);
            for (JsonElement sv : t.getAsJsonArray("_sevas")) {
                sevas.put(s(sv.getAsJsonObject(), "seva_donation_id"), sv.getAsJsonObject());
                sevaType.put(s(sv.getAsJsonObject(), "seva_donation_id"), s(t, "seva_donation_type_id"));
            }
        }
        for (JsonElement n : seed.getAsJsonArray("notifications")) notifications.add(n.getAsJsonObject().deepCopy());
        nextOrder = 1;
        for (JsonElement d : seed.getAsJsonArray("donations")) {
            JsonObject spec = d.getAsJsonObject().deepCopy();
            nextOrder = Math.max(nextOrder, spec.get("o_id").getAsInt() + 1);
            donations.add(record(spec));
        }
    }

    /** data.json from the classpath, else from the project directory (the working directory of mvn test). */
    private static JsonObject loadSeed() {
        InputStream resource = TrustStore.class.getResourceAsStream("data.json");
        try (InputStream in = resource != null ? resource : Files.newInputStream(Path.of("stubs", "trustserver", "data.json"))) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("trustserver: cannot read data.json", e);
        }
    }

    synchronized String lastCodeSentTo(String address) {
        return lastSent.get(address.trim().toLowerCase());
    }

    synchronized void clearContent(String key) {
        seed.add(key, new JsonArray());
    }

    synchronized JsonObject trust() {
        return seed.getAsJsonObject("trust").deepCopy();
    }

    // ---- JSON routes ----

    /** Answers App_Api/route, or null when there is no such route. */
    synchronized JsonObject api(String route, Map<String, String> f, String authorization) {
        try {
            if (route.startsWith("karobari_") && route.contains("donation_list")) return karobariList(route, f);
            switch (route) {
                // registration
                case "check_number": return account(v(f, "mobile")) != null
                        ? ok("This mobile number is already registered") : no("Mobile number is available");
                case "check_email": return account(v(f, "email")) != null
                        ? ok("This e-mail address is already registered") : no("E-mail address is available");
                case "donor_register": return register(f);
                case "verify_donor_register_mobile": return verifyRegistration(pendingRegs.get(v(f, "mobile")), "mobile", v(f, "mobile"), v(f, "otp"));
                case "verify_donor_register_email": return verifyRegistration(pendingByEmail(v(f, "email")), "email", v(f, "email"), v(f, "otp"));
                case "resend_donor_register_otp": return resendRegistration(f);
                case "submit_donor_register": return submitRegistration(f);
                // login
                case "donor_login_new": return loginWithPassword(f);
                case "check_login": {
                    JsonObject m = member(v(f, "member_id"));
                    return m != null && !v(f, "login_token").isEmpty() && v(f, "login_token").equals(s(m, "_token"))
                            ? ok("Session is valid") : no("Your session has ended, please log in again");
                }
                case "get_otp": return sendClientCode(f, "login", "Your Shree Maa login OTP is", "OTP sent");
                case "donor_login_otp": {
                    require(seed.get("app_key").getAsString().equals(authorization), "Unauthorised request");
                    JsonObject m = account(v(f, "email_id"));
                    require(m != null && otps.remove("login:" + key(v(f, "email_id"))) != null, "Please request a new OTP");
                    return login(m);
                }
                case "sendEmailCode": return sendClientCode(f, "reset", "Your Shree Maa password reset code is", "Verification code sent");
                case "resetPassword": {
                    JsonObject m = account(v(f, "email_id"));
                    require(m != null && otps.containsKey("reset:" + key(v(f, "email_id"))), "Please request a new verification code");
                    require(!v(f, "reset_password").isEmpty(), "Password cannot be empty");
                    otps.remove("reset:" + key(v(f, "email_id")));
                    m.addProperty("_password", v(f, "reset_password"));
                    m.remove("_token");
                    return ok("Password changed successfully, please log in");
                }
                // profile
                case "donor_details":
                case "get_user_status": return withMembers(ok("Member details"), "donor", List.of(existing(v(f, "member_id"))));
                case "donor_update_profile": return updateProfile(f);
                // family
                case "family_list": return list("donor", family(v(f, "member_id")), "No family members found");
                case "family_register": return familyRegister(f);
                case "verify_family_otp": return verifyFamily(f);
                case "check_family_number": {
                    require(anyWithMobile(v(f, "mobile")) != null, "This number is not registered");
                    otp("famreg", v(f, "mobile"), "Your Shree Maa OTP to share your details is");
                    return ok("This number is registered; an OTP has been sent to it");
                }
                case "fetch_family_details": {
                    JsonObject m = anyWithMobile(v(f, "mobile"));
                    require(m != null, "This number is not registered");
                    return withMembers(ok("Member details"), "family", List.of(m));
                }
                case "verify_family_register_otp": {
                    JsonObject m = anyWithMobile(v(f, "mobile"));
                    require(m != null && takeOtp("famreg", v(f, "mobile"), v(f, "otp")), "Invalid OTP, please try again");
                    verifiedFamilyMobiles.add(v(f, "mobile"));
                    return withMembers(ok("OTP verified"), "family", List.of(m));
                }
                case "update_family_register": {
                    require(!v(f, "mobile").isEmpty(), "Mobile number is required");
                    otp("update", v(f, "mobile"), "Your Shree Maa OTP to confirm this number is");
                    return ok("OTP sent to " + v(f, "mobile"));
                }
                case "verify_update_otp": {
                    JsonObject m = familyMember(f);
                    require(takeOtp("update", v(f, "mobile"), v(f, "otp")), "Invalid OTP, please try again");
                    verifiedUpdates.put(v(f, "family_id"), v(f, "mobile"));
                    return withMembers(ok("OTP verified"), "family", List.of(m));
                }
                case "update_family_data": return updateFamily(f);
                // members (Karobari)
                case "member_list": return list("donor", accounts(""), "No members found");
                case "member_list_seach": return list("donor", accounts(v(f, "member_key").toLowerCase()), "No member found");
                // content
                case "get_event_types": return list("event_types", seed.getAsJsonArray("event_types"), "No events found");
                case "get_events": return list("events", seed.getAsJsonArray("events"), "No events found");
                case "trustee_list": return list("trustee", seed.getAsJsonArray("trustees"), "No trustees found");
                case "committee_list": return list("trustee", seed.getAsJsonArray("committee"), "No committee members found");
                case "testimonial_list": return list("testimonial", seed.getAsJsonArray("testimonials"), "No testimonials yet");
                case "news_list": return list("news", seed.getAsJsonArray("news"), "No news yet");
                case "get_certificates": return list("gallery", seed.getAsJsonArray("certificates"), "No certificates found");
                case "about_us": return list("about_us", seed.getAsJsonArray("about_us"), "No details found");
                case "service_category": return list("service_category", seed.getAsJsonArray("service_categories"), "No services found");
                case "services": {
                    for (JsonElement c : seed.getAsJsonArray("service_categories")) {
                        if (s(c.getAsJsonObject(), "category_id").equals(v(f, "cat_id")))
                            return list("services", c.getAsJsonObject().getAsJsonArray("_services"), "No services found");
                    }
                    return no("Service category not found");
                }
                case "video_gallery_list": {
                    JsonArray videos = new JsonArray();
                    for (JsonElement link : seed.getAsJsonArray("videos")) {
                        JsonObject o = new JsonObject();
                        o.addProperty("video_url", "<iframe width=\"560\" height=\"315\" src=\"" + link.getAsString()
                                + "\" frameborder=\"0\" allowfullscreen></iframe>");
                        videos.add(o);
                    }
                    return list("gallery", videos, "No videos yet");
                }
                case "get_fcm_notification": {
                    JsonObject m = existing(v(f, "member_id"));
                    JsonArray out = new JsonArray();
                    for (int i = notifications.size() - 1; i >= 0; i--) {
                        String to = s(notifications.get(i), "_member_id");
                        // One sent to all reached the members registered by the day it was sent.
                        if (to.isEmpty() ? s(m, "donor_member_added_on").compareTo(s(notifications.get(i), "_sent_on")) <= 0
                                : to.equals(v(f, "member_id"))) out.add(notifications.get(i));
                    }
                    return list("donation", out, "No notifications");
                }
                // cart
                case "get_event_seva": return eventSevas(f);
                case "save_cart": return saveCart(f);
                case "update_cart": {
                    Line l = line(v(f, "member_id"), v(f, "seva_id"));
                    require(l != null, "This seva is not in your cart");
                    require(num(v(f, "quantity")) > 0, "Quantity must be at least 1");
                    l.qty = num(v(f, "quantity"));
                    return count(ok("Cart updated"), l.member);
                }
                case "save_cart_custom": return saveCustom(f);
                case "update_cart_custom": {
                    Line l = null;
                    for (Line c : cart) {
                        if (c.member.equals(v(f, "member_id")) && c.seva == null && (c.id == num(v(f, "cart_id"))
                                || num(v(f, "cart_id")) == 0 && c.type.equals(v(f, "event_type_id")))) l = c;
                    }
                    require(l != null, "No custom seva in your cart for this event");
                    if (!v(f, "seva_name").isEmpty()) l.custom = v(f, "seva_name");
                    if (num(v(f, "seva_amt")) > 0) l.amount = num(v(f, "seva_amt"));
                    return count(ok("Cart updated"), l.member);
                }
                case "delete_cart": {
                    String member = v(f, "member_id"), seva = v(f, "seva_id");
                    boolean removed = cart.removeIf(l -> l.member.equals(member) && (seva.isEmpty()
                            ? l.seva == null && l.type.equals(v(f, "event_type_id")) : seva.equals(l.seva)));
                    require(removed, "This item is not in your cart");
                    return count(ok("Removed from cart"), member);
                }
                case "cart_list": return count(list("cart", lines(v(f, "member_id"), null, false), "Your cart is empty"), v(f, "member_id"));
                case "cart_count": return count(ok("Cart count"), v(f, "member_id"));
                case "cart_list_by_event": return list("cart", lines(v(f, "member_id"), v(f, "event_id"), true),
                        "No custom seva in the cart for this event");
                // payments and donations
                case "cheque_payment": {
                    require(!v(f, "chequenum").isEmpty(), "Cheque number is required");
                    JsonObject extra = new JsonObject();
                    extra.addProperty("bank", v(f, "bankname"));
                    extra.addProperty("cheque_no", v(f, "chequenum"));
                    extra.addProperty("cheque_date", v(f, "chequedate"));
                    extra.addProperty("proof", photo(v(f, "chequeimage"), "", "cheque"));
                    return paid(donate(f, "Cheque", extra, null));
                }
                case "upi_payment": {
                    require(!v(f, "transid").isEmpty(), "UPI transaction id is required");
                    JsonObject extra = new JsonObject();
                    extra.addProperty("txn_id", v(f, "transid"));
                    extra.addProperty("proof", photo(v(f, "upiimage"), "", "upi"));
                    return paid(donate(f, "UPI", extra, null));
                }
                case "donation_list": {
                    List<JsonObject> out = new ArrayList<>();
                    for (JsonObject d : donations) if (spec(d, "donor").equals(v(f, "member_id"))) out.add(d);
                    return donationList(out);
                }
                default: return null;
            }
        } catch (Refused r) {
            return no(r.getMessage());
        }
    }

    // ---- accounts ----

    private JsonObject register(Map<String, String> f) {
        String mobile = v(f, "mobile"), email = v(f, "email_id").toLowerCase();
        require(!v(f, "name").isEmpty() && !mobile.isEmpty() && !v(f, "password").isEmpty(),
                "Name, mobile number and password are required");
        if (account(mobile) != null) return res("2", "This mobile number is already registered");
        if (!email.isEmpty() && account(email) != null) return res("3", "This e-mail address is already registered");
        JsonObject p = new JsonObject();
        p.addProperty("name", v(f, "name"));
        p.addProperty("mobile", mobile);
        p.addProperty("email", email);
        p.addProperty("password", v(f, "password"));
        p.addProperty("mobile_ok", false);
        p.addProperty("email_ok", email.isEmpty());
        pendingRegs.put(mobile, p);
        otp("reg", mobile, "Your Shree Maa registration OTP is");
        if (!email.isEmpty()) otp("reg", email, "Your Shree Maa registration OTP is");
        return ok("OTP sent to your mobile number" + (email.isEmpty() ? "" : " and e-mail address"));
    }

    private JsonObject verifyRegistration(JsonObject p, String what, String address, String code) {
        require(p != null, "No registration in progress for this " + what);
        require(takeOtp("reg", address, code), "Invalid OTP, please try again");
        p.addProperty(what + "_ok", true);
        return ok(what.equals("mobile") ? "Mobile number verified" : "E-mail address verified");
    }

    private JsonObject pendingByEmail(String email) {
        for (JsonObject p : pendingRegs.values()) if (!email.isEmpty() && s(p, "email").equalsIgnoreCase(email)) return p;
        return null;
    }

    private JsonObject resendRegistration(Map<String, String> f) {
        String address = v(f, "mobile").isEmpty() ? v(f, "email_id") : v(f, "mobile");
        require((v(f, "mobile").isEmpty() ? pendingByEmail(address) : pendingRegs.get(address)) != null,
                "No registration in progress for " + address);
        otp("reg", address, "Your Shree Maa registration OTP is");
        return ok("OTP sent again to " + address);
    }

    private JsonObject submitRegistration(Map<String, String> f) {
        JsonObject p = pendingRegs.get(v(f, "mobile"));
        if (p == null || !p.get("mobile_ok").getAsBoolean()) return res("2", "Please verify your mobile number first");
        if (account(s(p, "mobile")) != null || !s(p, "email").isEmpty() && account(s(p, "email")) != null)
            return res("3", "This mobile number or e-mail address is already registered");
        pendingRegs.remove(s(p, "mobile"));
        JsonObject m = newMember("0", "Donor");
        m.addProperty("donor_member_name", s(p, "name"));
        m.addProperty("donor_member_mobile", s(p, "mobile"));
        m.addProperty("donor_member_email", s(p, "email"));
        m.addProperty("_password", s(p, "password"));
        TrustServer.log("registered member " + s(m, "donor_member_id") + " " + s(m, "donor_member_name"));
        return ok("Registration successful, please log in");
    }

    private JsonObject loginWithPassword(Map<String, String> f) {
        JsonObject m = account(v(f, "email_id"));
        require(m != null, "No account found for this e-mail address or mobile number");
        require(s(m, "_password").equals(v(f, "password")), "Incorrect password, please try again");
        if (!v(f, "fcm_token").isEmpty()) m.addProperty("_fcm", v(f, "fcm_token"));
        return login(m);
    }

    /** A new login token replaces the member's previous one. */
    private JsonObject login(JsonObject m) {
        String token = UUID.randomUUID().toString().replace("-", "");
        m.addProperty("_token", token);
        JsonObject o = withMembers(ok("Login successful"), "donor", List.of(m));
        o.addProperty("login_token", token);
        return o;
    }

    /** get_otp and sendEmailCode: the app made the code; the server sends it to a known account. */
    private JsonObject sendClientCode(Map<String, String> f, String purpose, String text, String message) {
        String address = v(f, "email_id"), code = v(f, "email_code");
        require(account(address) != null, "This e-mail address or mobile number is not registered");
        require(code.matches("\\d{4}"), "Invalid code");
        otps.put(purpose + ":" + key(address), code);
        send(address, text + " " + code);
        JsonObject o = ok(message);
        o.addProperty("type", address.contains("@") ? "email" : "sms");
        return o;
    }

    private JsonObject updateProfile(Map<String, String> f) {
        JsonObject m = existing(v(f, "member_id"));
        require((!f.containsKey("name") || !v(f, "name").isEmpty()) && (!f.containsKey("mobile") || !v(f, "mobile").isEmpty()),
                "Name and mobile number cannot be empty");
        JsonObject other = account(v(f, "mobile"));
        if (other != null && other != m) return res("2", "This mobile number belongs to another account");
        other = account(v(f, "email"));
        if (other != null && other != m) return res("3", "This e-mail address belongs to another account");
        apply(m, f);
        m.addProperty("donor_member_profile", photo(v(f, "member_profile"), s(m, "donor_member_profile"), "member"));
        if (!v(f, "fcm_token").isEmpty()) m.addProperty("_fcm", v(f, "fcm_token"));
        return withMembers(ok("Profile updated successfully"), "donor", List.of(m));
    }

    // ---- family ----

    private JsonObject familyRegister(Map<String, String> f) {
        JsonObject head = member(v(f, "member_id"));
        if (head == null || !isAccount(head)) head = member(v(f, "login_id"));
        require(head != null && isAccount(head), "Member not found");
        require(!v(f, "name").isEmpty(), "Name is required");
        String mobile = v(f, "mobile");
        if (!mobile.isEmpty()) {
            for (JsonObject c : family(s(head, "donor_member_id"))) {
                require(!mobile.equals(s(c, "donor_member_mobile")), "This number is already in the family");
            }
            if (!verifiedFamilyMobiles.remove(mobile)) {
                Map<String, String> p = new HashMap<>(f);
                p.put("member_id", s(head, "donor_member_id"));
                pendingFamily.put(mobile, p);
                otp("family", mobile, "Your Shree Maa OTP to join " + s(head, "donor_member_name") + "'s family is");
                return res("2", "An OTP has been sent to " + mobile + " to confirm this family member");
            }
        }
        addFamily(head, f);
        return ok("Family member added successfully");
    }

    private JsonObject verifyFamily(Map<String, String> f) {
        Map<String, String> p = pendingFamily.get(v(f, "mobile"));
        require(p != null, "No family member is waiting for this number");
        require(v(f, "member_id").equals(p.get("member_id")) || v(f, "member_id").equals(p.get("login_id")),
                "This family member was added by another account");
        require(takeOtp("family", v(f, "mobile"), v(f, "otp")), "Invalid OTP, please try again");
        pendingFamily.remove(v(f, "mobile"));
        addFamily(member(p.get("member_id")), p);
        return ok("Family member added successfully");
    }

    private void addFamily(JsonObject head, Map<String, String> f) {
        JsonObject c = newMember(s(head, "donor_member_id"), "Family");
        apply(c, f);
        c.addProperty("donor_member_profile", photo(v(f, "family_profile"), "", "member"));
        TrustServer.log("family member " + s(c, "donor_member_id") + " added to " + s(head, "donor_member_id"));
    }

    private JsonObject familyMember(Map<String, String> f) {
        JsonObject c = member(v(f, "family_id"));
        require(c != null && s(c, "parent_id").equals(v(f, "member_id")), "Family member not found");
        return c;
    }

    private JsonObject updateFamily(Map<String, String> f) {
        JsonObject c = familyMember(f);
        require(!v(f, "name").isEmpty(), "Name is required");
        String mobile = v(f, "mobile");
        if (!mobile.isEmpty() && !mobile.equals(s(c, "donor_member_mobile")) && !mobile.equals(verifiedUpdates.get(v(f, "family_id"))))
            return res("2", "Please verify the new mobile number with the OTP sent to it");
        verifiedUpdates.remove(v(f, "family_id"));
        apply(c, f);
        c.addProperty("donor_member_profile", photo(v(f, "family_profile"), s(c, "donor_member_profile"), "member"));
        return ok("Family member updated successfully");
    }

    // ---- cart ----

    private JsonObject eventSevas(Map<String, String> f) {
        JsonObject t = types.get(v(f, "event_type_id"));
        require(t != null, "Event not found");
        JsonArray out = new JsonArray();
        int typeTotal = 0;
        for (Line l : cart) if (l.member.equals(v(f, "member_id")) && l.type.equals(s(t, "seva_donation_type_id"))) typeTotal += l.qty * l.amount;
        for (JsonElement e : t.getAsJsonArray("_sevas")) {
            JsonObject sv = e.getAsJsonObject().deepCopy();
            Line l = line(v(f, "member_id"), s(sv, "seva_donation_id"));
            sv.addProperty("in_cart", l != null);
            sv.addProperty("quantity_in_cart", l == null ? 0 : l.qty);
            sv.addProperty("cart_amt", l == null ? 0 : l.qty * l.amount);
            sv.addProperty("cart_total_amt", typeTotal);
            out.add(sv);
        }
        return list("seva_list", out, "No seva available for this event");
    }

    private JsonObject saveCart(Map<String, String> f) {
        existing(v(f, "member_id"));
        JsonObject sv = sevas.get(v(f, "seva_id"));
        require(sv != null, "Seva not found");
        require(num(v(f, "quantity")) > 0, "Quantity must be at least 1");
        Line l = line(v(f, "member_id"), v(f, "seva_id"));
        if (l == null) {
            l = newLine(v(f, "member_id"), sevaType.get(v(f, "seva_id")));
            l.seva = v(f, "seva_id");
            l.amount = sv.get("amount").getAsInt();
            l.kgUnit = s(sv, "kg_unit");
            l.role = v(f, "role_id");
        }
        l.qty = num(v(f, "quantity"));
        JsonObject o = count(ok("Added to cart"), l.member);
        o.addProperty("cart_id", l.id);
        return o;
    }

    private JsonObject saveCustom(Map<String, String> f) {
        existing(v(f, "member_id"));
        require(types.containsKey(v(f, "event_type_id")), "Event not found");
        require(!v(f, "seva_name").isEmpty() && num(v(f, "seva_amt")) > 0, "Enter the seva name and amount");
        require(lines(v(f, "member_id"), v(f, "event_type_id"), true).size() == 0,
                "A custom seva for this event is already in your cart");
        Line l = newLine(v(f, "member_id"), v(f, "event_type_id"));
        l.custom = v(f, "seva_name");
        l.amount = num(v(f, "seva_amt"));
        l.qty = 1;
        JsonObject o = count(ok("Added to cart"), l.member);
        o.addProperty("cart_id", l.id);
        return o;
    }

    private Line newLine(String member, String type) {
        Line l = new Line();
        l.id = nextLine++;
        l.member = member;
        l.type = type;
        l.kgUnit = "";
        cart.add(l);
        return l;
    }

    private Line line(String member, String seva) {
        for (Line l : cart) if (l.member.equals(member) && seva.equals(l.seva)) return l;
        return null;
    }

    /** The member's cart lines as JSON, optionally only one event type's custom sevas. */
    private JsonArray lines(String member, String type, boolean customOnly) {
        JsonArray out = new JsonArray();
        for (Line l : cart) {
            if (!l.member.equals(member) || type != null && !l.type.equals(type) || customOnly && l.seva != null) continue;
            JsonObject o = new JsonObject(), t = types.get(l.type);
            o.addProperty("donation_cart_id", String.valueOf(l.id));
            o.addProperty("user_id", l.member);
            o.addProperty("member_id", l.member);
            o.addProperty("role_id", l.role);
            o.addProperty("seva_donation_type_id", l.type);
            o.addProperty("seva_donation_id", l.seva);
            o.addProperty("custom_seva_donation", l.custom);
            o.addProperty("kg_unit", l.kgUnit);
            o.addProperty("quantity", l.qty);
            o.addProperty("amount", l.amount);
            o.addProperty("total_amt", l.qty * l.amount);
            o.addProperty("donation_checkbox", "1");
            for (String k : t.keySet()) if (!k.startsWith("_") && !k.equals("seva_donation_id")) o.add(k, t.get(k));
            if (l.seva != null) {
                JsonObject sv = sevas.get(l.seva);
                for (String k : new String[]{"seva_name", "seva_description", "seva_image", "seva_donation_status"}) o.add(k, sv.get(k));
            }
            out.add(o);
        }
        return out;
    }

    private JsonObject count(JsonObject o, String member) {
        o.addProperty("cart_count", String.valueOf(lines(member, null, false).size()));
        return o;
    }

    // ---- payments and donations ----

    /** The process_payment page: Cash, or Online through the gateway. Returns the page's facts. */
    synchronized JsonObject processPayment(Map<String, String> q, PaymentGateway gateway) {
        JsonObject r = new JsonObject();
        try {
            String mode = v(q, "paymentstr");
            Map<String, String> f = new HashMap<>(q);
            f.put("behalfname", v(q, "behalfname").replace('-', ' '));
            JsonObject d;
            if (mode.equals("Cash")) {
                require("1".equals(s(existing(v(q, "member_id")), "cash_enable")), "Cash payments are not enabled for this account");
                d = donate(f, "Cash", new JsonObject(), null);
            } else {
                require(mode.equals("Online"), "Unknown payment mode");
                d = donate(f, "Online", new JsonObject(), total -> gateway.charge(v(q, "member_id"), total, orderNum(nextOrder, LocalDate.now().toString())));
            }
            r.addProperty("paid", true);
            r.addProperty("txn_id", spec(d, "txn_id"));
            r.addProperty("order_id", s(d, "o_id"));
            r.addProperty("amount", s(d, "total_amount"));
            r.addProperty("message", "Thank you! Your donation is recorded, receipt no. " + s(d, "order_num"));
        } catch (Refused e) {
            r.addProperty("paid", false);
            r.addProperty("txn_id", "Fail");
            r.addProperty("order_id", "-");
            r.addProperty("amount", "0");
            r.addProperty("message", e.getMessage());
        }
        return r;
    }

    /**
     * Turns the payer's whole cart into a donation and empties the cart. charge, when given, takes
     * the total and returns the transaction id (null = unpaid).
     */
    private JsonObject donate(Map<String, String> f, String mode, JsonObject extra, IntFunction<String> charge) {
        JsonObject payer = existing(v(f, "member_id"));
        require(isAccount(payer), "Member not found");
        String payerId = s(payer, "donor_member_id");
        List<Line> lines = new ArrayList<>();
        int total = 0;
        for (Line l : cart) if (l.member.equals(payerId)) { lines.add(l); total += l.qty * l.amount; }
        require(total > 0, "Your cart is empty");
        String ob = Set.of("Self", "On Behalf", "Other").contains(v(f, "onbehalfStr")) ? v(f, "onbehalfStr") : "Self";
        JsonObject donor = payer, chosen = member(v(f, "familyid")), child = null;
        boolean karobari = isKarobari(payer);
        if (karobari && !ob.equals("Self") && chosen != null && isAccount(chosen)) donor = chosen;
        require(!karobari || !ob.equals("On Behalf") || donor != payer, "Please select the member who donates");
        for (String k : new String[]{"familychildid", "familyid"}) {
            JsonObject c = member(v(f, k));
            if (child == null && c != null && s(c, "parent_id").equals(s(donor, "donor_member_id"))) child = c;
        }
        require(karobari || !ob.equals("On Behalf") || child != null, "Please select a family member");
        String bname = ob.equals("Other") ? v(f, "behalfname")
                : child != null ? s(child, "donor_member_name") : donor != payer ? s(donor, "donor_member_name") : "";
        require(!ob.equals("Other") || !bname.isEmpty(), "Please enter the name of the person you donate for");
        if (charge != null) {
            String txn = charge.apply(total);
            require(txn != null && !txn.isBlank(), "The payment was not completed");
            extra.addProperty("txn_id", txn);
        }
        JsonObject spec = extra.deepCopy();
        spec.addProperty("o_id", nextOrder++);
        spec.addProperty("order_date", LocalDate.now().toString());
        spec.addProperty("mode", mode);
        spec.addProperty("donor", s(donor, "donor_member_id"));
        spec.addProperty("recorder", payerId);
        spec.addProperty("ob", ob);
        spec.addProperty("bname", bname);
        spec.addProperty("occasion", v(f, "ocassionStr"));
        spec.addProperty("status", "Active");
        if (!spec.has("txn_id")) spec.addProperty("txn_id", mode.toUpperCase() + "-" + spec.get("o_id").getAsInt());
        JsonArray items = new JsonArray();
        for (Line l : lines) {
            JsonObject i = new JsonObject();
            i.addProperty("name", l.seva != null ? s(sevas.get(l.seva), "seva_name") : l.custom);
            i.addProperty("quantity", l.qty);
            i.addProperty("amount", l.amount);
            items.add(i);
        }
        spec.add("items", items);
        JsonObject d = record(spec);
        donations.add(d);
        cart.removeAll(lines);
        JsonObject note = new JsonObject();
        note.addProperty("_member_id", s(donor, "donor_member_id"));
        note.addProperty("notification_title", "Thank you for your donation");
        note.addProperty("notification_msg", "We received ₹" + total + " (" + mode + "), receipt no. " + s(d, "order_num") + ".");
        note.addProperty("notification_image", "greeting_" + spec.get("o_id").getAsInt() + ".png");
        notifications.add(note);
        TrustServer.log("donation " + s(d, "order_num") + " ₹" + total + " " + mode + " by " + payerId);
        return d;
    }

    /** A stored donation: the keys the app reads, and the spec (under _spec) it was made from. */
    private JsonObject record(JsonObject spec) {
        int id = spec.get("o_id").getAsInt(), total = 0;
        for (JsonElement i : spec.getAsJsonArray("items"))
            total += i.getAsJsonObject().get("quantity").getAsInt() * i.getAsJsonObject().get("amount").getAsInt();
        JsonObject d = new JsonObject();
        d.addProperty("o_id", String.valueOf(id));
        d.addProperty("order_num", orderNum(id, s(spec, "order_date")));
        d.addProperty("order_date", s(spec, "order_date"));
        d.addProperty("total_amount", String.valueOf(total));
        d.addProperty("ob", s(spec, "ob"));
        d.addProperty("bname", s(spec, "bname"));
        d.addProperty("cname", s(member(s(spec, "donor")), "donor_member_name"));
        d.addProperty("member_name", s(member(s(spec, "recorder")), "donor_member_name"));
        d.addProperty("donor_status", s(spec, "status"));
        d.addProperty("receipt_file", s(d, "order_num").replace('/', '-') + ".pdf");
        d.add("_spec", spec);
        return d;
    }

    /** The receipt number, like SMT/2026/0007: prefix, year of the order, order id. */
    private String orderNum(int id, String date) {
        return seed.getAsJsonObject("trust").get("receipt_prefix").getAsString() + "/" + date.substring(0, 4) + "/" + String.format("%04d", id);
    }

    private JsonObject paid(JsonObject d) {
        JsonObject o = ok("Donation of ₹" + s(d, "total_amount") + " recorded, receipt no. " + s(d, "order_num"));
        o.addProperty("order_id", Integer.parseInt(s(d, "o_id")));
        return o;
    }

    private JsonObject karobariList(String route, Map<String, String> f) {
        String mode = route.substring("karobari_".length(), route.indexOf("donation_list")).replace("_", "");
        if (!mode.isEmpty() && !MODES.contains(mode)) return null;
        LocalDate from = null, to = null;
        if (route.endsWith("_filter")) {
            DateTimeFormatter fmt = DateTimeFormatter.ofPattern("y-M-d");
            try {
                from = LocalDate.parse(v(f, "startdate"), fmt);
                to = LocalDate.parse(v(f, "enddate"), fmt);
            } catch (RuntimeException e) {
                return no("Please choose a valid start and end date");
            }
        } else if (!route.endsWith("donation_list")) {
            return null;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : donations) {
            LocalDate date = LocalDate.parse(s(d, "order_date"));
            if (spec(d, "recorder").equals(v(f, "member_id")) && (mode.isEmpty() || spec(d, "mode").equalsIgnoreCase(mode))
                    && (from == null || !date.isBefore(from) && !date.isAfter(to))) out.add(d);
        }
        return donationList(out);
    }

    private JsonObject donationList(List<JsonObject> found) {
        JsonArray out = new JsonArray();
        for (int i = found.size() - 1; i >= 0; i--) out.add(found.get(i));
        return list("donation", out, "No donations found");
    }

    /** The donation for the receipt and greeting pages: only its donor or the member who recorded it. */
    synchronized JsonObject donationFor(String memberId, String orderId) {
        for (JsonObject d : donations) {
            if (s(d, "o_id").equals(orderId) && !memberId.isEmpty()
                    && (spec(d, "donor").equals(memberId) || spec(d, "recorder").equals(memberId))) return d.deepCopy();
        }
        return null;
    }

    // ---- members ----

    private JsonObject newMember(String parent, String type) {
        JsonObject m = new JsonObject();
        for (String[] k : FIELDS) m.addProperty(k[1], "");
        m.addProperty("parent_id", parent);
        m.addProperty("donor_member_id", String.valueOf(nextMember++));
        m.addProperty("donor_member_type", type);
        m.addProperty("donor_member_profile", "");
        m.addProperty("donor_member_is_head", parent.equals("0") ? "1" : "0");
        m.addProperty("donor_member_added_on", LocalDate.now().toString());
        m.addProperty("donor_member_status", "Active");
        m.addProperty("donor_member_flag", "0");
        m.addProperty("is_parent", parent.equals("0") ? "1" : "0");
        m.addProperty("cash_enable", "0");
        members.add(m);
        return m;
    }

    /** Sets the record keys of the form fields that were sent (Retrofit leaves out null fields). */
    private static void apply(JsonObject m, Map<String, String> f) {
        for (String[] k : FIELDS) if (f.containsKey(k[0])) m.addProperty(k[1], v(f, k[0]));
        if (f.containsKey("is_head")) m.addProperty("donor_member_is_head", Boolean.parseBoolean(v(f, "is_head")) ? "1" : "0");
    }

    /** A Base64 picture becomes an uploaded file's name; anything else keeps the current name. */
    private String photo(String value, String current, String prefix) {
        if (value.isEmpty() || value.startsWith("http")) return current;
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(value);
            if (bytes.length < 4) return current;
            String name = prefix + "_" + (nextFile++) + (bytes[0] == (byte) 0x89 ? ".png" : ".jpg");
            TrustServer.log("stored upload " + name + " (" + bytes.length + " bytes)");
            return name;
        } catch (IllegalArgumentException e) {
            return current;
        }
    }

    private JsonObject member(String id) {
        for (JsonObject m : members) if (!id.isEmpty() && s(m, "donor_member_id").equals(id)) return m;
        return null;
    }

    private JsonObject existing(String id) {
        JsonObject m = member(id);
        require(m != null, "Member not found");
        return m;
    }

    /** The account (not a family member) with this e-mail address or mobile number. */
    private JsonObject account(String address) {
        for (JsonObject m : members) {
            if (isAccount(m) && !address.isEmpty() && (address.equals(s(m, "donor_member_mobile"))
                    || address.equalsIgnoreCase(s(m, "donor_member_email")))) return m;
        }
        return null;
    }

    private JsonObject anyWithMobile(String mobile) {
        for (JsonObject m : members) if (!mobile.isEmpty() && mobile.equals(s(m, "donor_member_mobile"))) return m;
        return null;
    }

    private List<JsonObject> family(String headId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : members) if (!headId.isEmpty() && s(m, "parent_id").equals(headId)) out.add(m);
        return out;
    }

    /** Accounts whose name, mobile or e-mail contains the text ("" = all). */
    private List<JsonObject> accounts(String text) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : members) {
            if (isAccount(m) && (s(m, "donor_member_name") + "\n" + s(m, "donor_member_mobile") + "\n"
                    + s(m, "donor_member_email")).toLowerCase().contains(text)) out.add(m);
        }
        return out;
    }

    private static boolean isAccount(JsonObject m) {
        return s(m, "parent_id").equals("0");
    }

    private static boolean isKarobari(JsonObject m) {
        String type = s(m, "donor_member_type").toLowerCase();
        return type.contains("trustee") || type.contains("comittee");
    }

    // ---- OTPs (the SMS / e-mail gateway stand-in is the log) ----

    private void otp(String purpose, String address, String text) {
        String code = String.format("%04d", random.nextInt(10000));
        otps.put(purpose + ":" + key(address), code);
        send(address, text + " " + code);
    }

    private boolean takeOtp(String purpose, String address, String code) {
        String k = purpose + ":" + key(address);
        if (code.isEmpty() || !code.equals(otps.get(k))) return false;
        otps.remove(k);
        return true;
    }

    private void send(String address, String text) {
        String code = text.substring(text.lastIndexOf(' ') + 1);
        lastSent.put(key(address), code);
        TrustServer.log((address.contains("@") ? "e-mail to " : "SMS to ") + address + ": " + text);
    }

    private static String key(String address) {
        return address.trim().toLowerCase();
    }

    // ---- replies ----

    private static JsonObject res(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject ok(String message) {
        return res("1", message);
    }

    private static JsonObject no(String message) {
        return res("0", message);
    }

    private static void require(boolean condition, String message) {
        if (!condition) throw new Refused(message);
    }

    /** Code "1" with the items, or code "0" and the message when there are none. */
    private static JsonObject list(String key, Iterable<? extends JsonElement> items, String empty) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) out.add(pub(e.getAsJsonObject()));
        JsonObject o = out.isEmpty() ? no(empty) : ok("Success");
        o.add(key, out);
        return o;
    }

    private static JsonObject withMembers(JsonObject o, String key, List<JsonObject> members) {
        o.add(key, list(key, members, "").get(key));
        return o;
    }

    /** A copy without the server's own keys (those starting with _). */
    private static JsonObject pub(JsonObject o) {
        JsonObject out = new JsonObject();
        for (String k : o.keySet()) if (!k.startsWith("_")) out.add(k, o.get(k));
        return out;
    }

    static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    static String spec(JsonObject donation, String key) {
        return s(donation.getAsJsonObject("_spec"), key);
    }

    /** A form value, trimmed; absent and the text "null" (from unencoded page URLs) read as "". */
    static String v(Map<String, String> f, String key) {
        String value = f.get(key);
        return value == null || value.trim().equals("null") ? "" : value.trim();
    }

    private static int num(String value) {
        try {
            return (int) Math.round(Double.parseDouble(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
