/*
 * Answers each POST by taking the method name from the last path segment, parsing the body into a
 * JSON object (a blank body becomes an empty one) and dispatching it in call, where a Refusal
 * thrown anywhere below becomes a reply with its code and message. Each key in accounts comes from
 * norm, directly or through cli, so lookups of the same number agree however it was written. Most
 * methods first pass auth, which also stamps lastSeen, the value presence reads for online status.
 * One counter, nextId, numbers calls, messages and top-up references alike.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Replacement server, test side: stands in for the calling-card service behind main.API, which
 * cannot be had here. Each API method POSTs its arguments as one JSON object (keys = the API
 * method's parameter names) to {@code <URLWebServices>/<MethodName>}; the answer is a JSON object
 * with RespCode, RespErrMsg and the fields the app reads. Everything is kept in memory: accounts
 * keyed by CLI, verification codes, promo and voucher codes, calls, messages and top-ups, with its
 * own config and rate table. Codes, PINs and invitations are "sent" by appending a line to the
 * outbox file (system property {@code outbox}, default target/sms-outbox.txt); no SMS leaves the
 * machine. In-app purchases always answer unpaid.
 */
public class CallingCardServer extends StubServer {
    static final String CONFIG_VERSION = "3";
    static final String RATES_VERSION = "5";
    static final String ACCESS_NUMBER = "+441632960000";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS").withZone(ZoneOffset.UTC);

    /** Refusal answered as {RespCode, RespErrMsg}. */
    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class Account {
        public final String cli;
        public String pan, pin, registrationId, handsetId, email;
        /** Shown by the app after login (a "RATE:" or "INVITE:" prefix makes it that prompt); null for none. */
        public String loginMessage;
        public double balance;
        public LocalDate expiry = LocalDate.now().plusDays(180);
        public boolean marketingOptIn;
        public long lastSeen;
        public JsonObject device;
        public final Set<String> contacts = new LinkedHashSet<>();
        public final List<String> debugLog = new ArrayList<>();
        final Set<String> usedPromos = new HashSet<>();

        Account(String cli) {
            this.cli = cli;
        }
    }

    static class Code {
        final double amount;
        final LocalDate expires;
        final boolean promo; // a promo code is once per account, a voucher once in all
        final Set<String> usedBy = new HashSet<>();

        Code(double amount, LocalDate expires, boolean promo) {
            this.amount = amount;
            this.expires = expires;
            this.promo = promo;
        }
    }

    static class Call {
        String id, cli, destination;
        long start, end = -1;
        double rate, charge;
    }

    static class Msg {
        long id;
        String from, to, content, created, status = "New";
        boolean call;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, Integer> failedCodes = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Call> calls = new LinkedHashMap<>();
    private final List<Msg> messages = new ArrayList<>();
    private final List<JsonObject> sms = new ArrayList<>(), referrals = new ArrayList<>(), topups = new ArrayList<>();
    private final List<JsonObject> rates = new ArrayList<>();
    private final List<String> outbox = new ArrayList<>();
    private final Path outboxFile;
    private final String rsaPublicKey;
    private long nextId = 1000;

    public CallingCardServer() {
        this(Paths.get(System.getProperty("outbox", "target/sms-outbox.txt")));
    }

    public CallingCardServer(Path outboxFile) {
        this.outboxFile = outboxFile;
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
            kpg.initialize(2048);
            rsaPublicKey = Base64.getEncoder().encodeToString(kpg.generateKeyPair().getPublic().getEncoded());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        addPromo("WELCOME", 1.00, LocalDate.now().plusYears(1));
        addPromo("SPRING10", 1.00, LocalDate.now().minusDays(30));
        addVoucher("1111222233", 5.00, LocalDate.now().plusYears(1));
        addVoucher("4444555566", 10.00, LocalDate.now().plusYears(1));
        addVoucher("7777888899", 5.00, LocalDate.now().minusDays(1));
        // Destination, rate per minute, country, dialling code, exit, trunk, root, routing codes, flags
        rate("United Kingdom", "0.02", "GB", "44", "00", "0", "1", "1;2;3", "Landline", null, null);
        rate("United Kingdom Mobile", "0.05", "GB", "44", "00", "0", "0", "7", "Mobile;CanSMS", null, null);
        rate("Ireland", "0.02", "IE", "353", "00", "0", "1", "1;2;4;5;6;9", "Landline", null, null);
        rate("Ireland Mobile", "0.05", "IE", "353", "00", "0", "0", "8", "Mobile;CanSMS", null, null);
        rate("United States", "0.01", "US", "1", "011", "1", "1", "2;3;4;5;6;7;8;9", "Landline;Mobile;CanSMS",
                "Special Offer", "1p a minute to any US number");
        rate("India", "0.03", "IN", "91", "00", "0", "1", "1;2;3;4;5", "Landline", null, null);
        rate("India Mobile", "0.03", "IN", "91", "00", "0", "0", "6;7;8;9", "Mobile;CanSMS", null, null);
        rate("Pakistan", "0.06", "PK", "92", "00", "0", "1", "2;4;5;6;9", "Landline", null, null);
        rate("Pakistan Mobile", "0.08", "PK", "92", "00", "0", "0", "3", "Mobile;CanSMS", null, null);
        rate("Poland", "0.02", "PL", "48", "00", "", "1", "1;2;3;4;8", "Landline", null, null);
        rate("Poland Mobile", "0.04", "PL", "48", "00", "", "0", "5;6;7", "Mobile;CanSMS", null, null);
        rate("Nigeria", "0.10", "NG", "234", "009", "0", "1", "1;2;9", "Landline", null, null);
        rate("Nigeria Mobile", "0.12", "NG", "234", "009", "0", "0", "70;80;81;90", "Mobile;CanSMS", null, null);
    }

    // ---- accessors for tests and for a person running it ----

    public Path outboxFile() {
        return outboxFile;
    }

    public synchronized List<String> outbox() {
        return new ArrayList<>(outbox);
    }

    /** The last verification code written to the outbox for this number, or null. */
    public synchronized String lastCode(String cli) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            String line = outbox.get(i);
            if (line.contains(" to " + norm(cli) + ": ") && line.contains("verification code "))
                return line.substring(line.length() - 4);
        }
        return null;
    }

    public synchronized Account account(String cli) {
        return accounts.get(norm(cli));
    }

    /** An activated account (as if registered earlier) with a PAN, PIN and registration id. */
    public synchronized Account addAccount(String cli, double balance) {
        Account a = accounts.computeIfAbsent(norm(cli), Account::new);
        if (a.pan == null) newCard(a);
        a.registrationId = newRegistrationId();
        a.balance = balance;
        return a;
    }

    public synchronized void addVoucher(String code, double amount, LocalDate expires) {
        codes.put(code, new Code(amount, expires, false));
    }

    public synchronized void addPromo(String code, double amount, LocalDate expires) {
        codes.put(code, new Code(amount, expires, true));
    }

    // ---- protocol ----

    @Override
    protected JsonElement handle(String method, String path, Map<String, String> query, Headers headers, String body) {
        if (!"POST".equals(method)) throw new HttpStatus(405, "POST only");
        String name = path.substring(path.lastIndexOf('/') + 1);
        JsonObject a = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        try {
            return call(name, a);
        } catch (Refusal r) {
            return reply(r.code, r.getMessage());
        }
    }

    private JsonObject call(String name, JsonObject a) {
        switch (name) {
            case "getProductVarientsPT": return variants();
            case "checkCli": return checkCli(a);
            case "sendCLIVerification":
            case "sendCLIVerificationWithOptions": return sendCode(a);
            case "registerValidationNew": return validateNew(a);
            case "regiserValidationExistingCard": return validateExistingCard(a);
            case "registerValidationMatchedCard": return validateMatchedCard(a);
            case "registerWithMatchedCard": return registered(matchedCard(a), s(a, "handsetId"));
            case "registerNewCard": return registerNewCard(a);
            case "registerCLIVerified": return registerCliVerified(a);
            case "sendPIN": return sendPin(a);
            case "login": return login(a);
            case "getConfig": auth(a); return config();
            case "getRates": auth(a); return ok("Rates", rates, "RateTableVersion", RATES_VERSION);
            case "promoCredit": return redeem(a, s(a, "promoCode"), true);
            case "eVoucherCredit": return redeem(a, s(a, "voucherCode"), false);
            case "inAppPurchaseCredit": return unpaid(a);
            case "transferCredit": return transfer(a);
            case "callStart": return callStart(a, s(a, "destination"), false);
            case "callStartUserToUser": return callStart(a, s(a, "destination"), true);
            case "callStartVOIP": return callStart(a, s(a, "numberRaw"), false);
            case "getCallDetails": return callDetails(a);
            case "callStatusUpdate": return callStatus(a);
            case "sendSMS": return sendSms(a);
            case "referFriend": return refer(a);
            case "getUserSettings": return userSettings(auth(a));
            case "storeUserSettings": {
                Account acc = auth(a);
                acc.marketingOptIn = Boolean.parseBoolean(s(a, "marketingOptIn"));
                return userSettings(acc);
            }
            case "syncContactsFull": auth(a).contacts.clear(); return syncContacts(a);
            case "syncContactsPartial": return syncContacts(a);
            case "getPresence": return presence(auth(a));
            case "sendDebugLog": return debugLog(a);
            case "sendMessage": return sendMessage(a);
            case "deleteMessage": return deleteMessage(a);
            case "getInstantMessagesBefore": return messages(a, null, false, false);
            case "getInstantMessagesAfter": return messages(a, null, true, false);
            case "getInstantMessagesForConversationBefore": return messages(a, norm(s(a, "fromCli")), false, false);
            case "getInstantMessagesForConversationAfter": return messages(a, norm(s(a, "fromCli")), true, false);
            case "getIncomingCallForNotification": return messages(a, null, true, true);
            case "getIMTUOperators": return operators(a);
            case "getIMTUTopupProducts": return products(a);
            case "IMTUTopupNumber": return topup(a);
            case "updateUpsertInformation": return upsert(a);
            default: throw new HttpStatus(404, "no such method: " + name);
        }
    }

    // ---- registration ----

    private JsonObject variants() {
        JsonObject gb = new JsonObject();
        gb.addProperty("ProductVariantID", "1");
        gb.addProperty("CountryCode", "GB");
        gb.addProperty("FlagURL", "");
        gb.addProperty("CurrencySymbol", "£");
        gb.addProperty("LowestDenomination", "5");
        gb.addProperty("CurrencyCode", "GBP");
        gb.addProperty("DiallingCode", "44");
        gb.addProperty("MobileLength", "10");
        gb.addProperty("CLIValidationRegEx", "^(\\+?44|0)?7\\d{9}$");
        gb.addProperty("DefaultCallType", "PSTN");
        JsonArray list = new JsonArray();
        list.add(gb);
        return ok("Variants", list);
    }

    private JsonObject checkCli(JsonObject a) {
        Account acc = accounts.get(cli(a));
        if (acc == null) return reply(2, "No account for this number");
        return ok("PAN", acc.pan, "Balance", money(acc.balance));
    }

    private JsonObject sendCode(JsonObject a) {
        String cli = cli(a);
        String code = String.format("%04d", random.nextInt(10000));
        pendingCodes.put(cli, code);
        failedCodes.remove(cli);
        boolean call = Boolean.parseBoolean(s(a, "callback"));
        send(cli, (call ? "(call) " : "") + "verification code " + code);
        return ok();
    }

    /** Checks and uses up the code sent to the number; a wrong code is 1, the fifth wrong one 6. */
    private void checkCode(JsonObject a) {
        String cli = cli(a), code = pendingCodes.get(cli);
        if (code == null) throw new Refusal(1, "No verification code was sent to this number");
        if (!code.equals(s(a, "code"))) {
            int failed = failedCodes.merge(cli, 1, Integer::sum);
            if (failed < 5) throw new Refusal(1, "Incorrect verification code");
            pendingCodes.remove(cli);
            throw new Refusal(6, "Too many attempts; ask for a new code");
        }
        pendingCodes.remove(cli);
    }

    private JsonObject validateNew(JsonObject a) {
        checkCode(a);
        Account acc = accounts.computeIfAbsent(cli(a), Account::new);
        if (acc.pan == null) newCard(acc);
        acc.registrationId = newRegistrationId();
        return registered(acc, s(a, "handsetId"));
    }

    private JsonObject validateExistingCard(JsonObject a) {
        checkCode(a);
        Account card = null;
        String pan = s(a, "pan"); // the card screen sends only the PIN when it knows no PAN
        for (Account x : accounts.values())
            if (x.pan != null && (pan == null || pan.isEmpty() ? x.pin.equals(s(a, "pin")) : x.pan.equals(pan))) card = x;
        if (card == null || !card.pin.equals(s(a, "pin"))) throw new Refusal(4, "Incorrect card number or PIN");
        Account acc = card;
        if (!card.cli.equals(cli(a))) { // the card moves to this number
            accounts.remove(card.cli);
            acc = new Account(cli(a));
            acc.pan = card.pan;
            acc.pin = card.pin;
            acc.balance = card.balance;
            acc.expiry = card.expiry;
            accounts.put(acc.cli, acc);
        }
        acc.registrationId = newRegistrationId();
        return registered(acc, s(a, "handsetId"));
    }

    private JsonObject validateMatchedCard(JsonObject a) {
        checkCode(a);
        Account acc = matchedCard(a);
        acc.registrationId = newRegistrationId();
        return registered(acc, s(a, "handsetId"));
    }

    private Account matchedCard(JsonObject a) {
        Account acc = accounts.get(cli(a));
        if (acc == null || !acc.pan.equals(s(a, "pan"))) throw new Refusal(4, "This card does not belong to this number");
        if (acc.registrationId == null) acc.registrationId = newRegistrationId();
        return acc;
    }

    private JsonObject registerNewCard(JsonObject a) {
        Account acc = accounts.computeIfAbsent(cli(a), Account::new);
        if (acc.pan == null) newCard(acc);
        acc.registrationId = newRegistrationId();
        return registered(acc, s(a, "handsetId"));
    }

    private JsonObject registerCliVerified(JsonObject a) {
        Account acc = accounts.get(cli(a));
        if (acc == null || !acc.pan.equals(s(a, "pan")) || acc.registrationId == null)
            throw new Refusal(6, "Invalid registration details");
        return registered(acc, s(a, "handsetId"));
    }

    private JsonObject registered(Account acc, String handsetId) {
        acc.handsetId = handsetId;
        acc.lastSeen = System.currentTimeMillis();
        return ok("PAN", acc.pan, "RegistrationID", acc.registrationId, "Balance", money(acc.balance));
    }

    private JsonObject sendPin(JsonObject a) {
        Account acc = auth(a);
        send(acc.cli, "card " + acc.pan + " PIN " + acc.pin);
        return ok();
    }

    // ---- login, config, rates ----

    private JsonObject login(JsonObject a) {
        Account acc = auth(a);
        return ok("DDI", ACCESS_NUMBER, "CardExpiryDate", acc.expiry.format(DAY), "Balance", money(acc.balance),
                "UpdatedRateTableVersion", RATES_VERSION, "UpdatedConfigFileVersion", CONFIG_VERSION,
                "LoginMessage", acc.loginMessage);
    }

    /** The service's config: flat string values, as in the bundled default_configuration.json. */
    private JsonObject config() {
        return ok("DDIAccess", ACCESS_NUMBER, "DDICustomerServices", "+441632960001",
                "DebuggingEnabled", "0", "RegistrationPromoCode", "WELCOME",
                "CustomerServicesEmail", "support@callprovider.example",
                "CustomerServicesHoursOfOperation", "8am - 8pm, 7 days a week",
                "InviteMessage", "I call abroad for less with this app. Try it:",
                "InviteLink", "https://www.callprovider.example/invite",
                "ReferralOfferText", "Invite a friend: when they top up you both get £1 credit.",
                "BalanceTransferDenominationValues", "5,10,15,20", "TopupDenominationValues", "10,20,30",
                "RSAKeyPEM", rsaPublicKey, "SipTLSEnabled", "0", "SipRealm", "127.0.0.1",
                "SipRegistrar", "127.0.0.1:5060", "SipProxy", "127.0.0.1:5060",
                "SipRegistrationRefresh", "300", "SipCodecPriority", "PCMU,PCMA",
                "URLWebServices", baseUrl(), "WebServicesTimeoutSeconds", "30");
    }

    private void rate(String dest, String rate, String cc, String dial, String exit, String trunk, String root,
                      String routing, String flags, String type, String description) {
        JsonObject r = new JsonObject();
        r.addProperty("Destination", dest);
        r.addProperty("Rate", rate);
        r.addProperty("RateType", type);
        r.addProperty("SpecialDescription", description);
        r.addProperty("CountryCode", cc);
        r.addProperty("DiallingCode", dial);
        r.addProperty("ExitCode", exit);
        r.addProperty("TrunkCode", trunk);
        r.addProperty("Root", root);
        r.addProperty("RoutingCodes", routing);
        r.addProperty("Channels", "PSTN;VOIP");
        r.addProperty("Flags", flags);
        rates.add(r);
    }

    /** The rate row of the longest dialling code + routing code that starts the number, else the country row. */
    private JsonObject rateFor(String number, boolean sms, String countryCode) {
        JsonObject best = null;
        int bestLength = 0;
        for (JsonObject r : rates) {
            String dial = r.get("DiallingCode").getAsString();
            if ("1".equals(r.get("Root").getAsString()) && number.startsWith(dial) && dial.length() > bestLength) {
                best = r;
                bestLength = dial.length();
            }
            for (String code : r.get("RoutingCodes").getAsString().split(";"))
                if (number.startsWith(dial + code) && (dial + code).length() > bestLength) {
                    best = r;
                    bestLength = (dial + code).length();
                }
        }
        if (!sms || best != null && best.get("Flags").getAsString().contains("CanSMS")) return best;
        String cc = best != null ? best.get("CountryCode").getAsString() : countryCode;
        for (JsonObject r : rates)
            if (r.get("CountryCode").getAsString().equalsIgnoreCase(cc) && r.get("Flags").getAsString().contains("CanSMS"))
                return r;
        return null;
    }

    // ---- credit ----

    private JsonObject redeem(JsonObject a, String text, boolean promo) {
        Account acc = auth(a);
        Code code = text == null ? null : codes.get(text.trim().toUpperCase(Locale.ROOT));
        if (code == null || code.promo != promo) throw new Refusal(7, "Invalid code");
        if (code.expires.isBefore(LocalDate.now())) throw new Refusal(8, "This code has expired");
        if (promo ? code.usedBy.contains(acc.cli) : !code.usedBy.isEmpty()) throw new Refusal(9, "This code has already been used");
        code.usedBy.add(acc.cli);
        credit(acc, code.amount);
        return ok("CreditAmount", money(code.amount), "Balance", money(acc.balance));
    }

    private void credit(Account acc, double amount) {
        acc.balance = round(acc.balance + amount);
        if (acc.expiry.isBefore(LocalDate.now().plusDays(180))) acc.expiry = LocalDate.now().plusDays(180);
    }

    /** Billing stand-in: no purchase is ever confirmed, so nothing is credited. */
    private JsonObject unpaid(JsonObject a) {
        Account acc = auth(a);
        JsonObject r = reply(1, "Payment not received");
        r.addProperty("CreditAmount", money(0));
        r.addProperty("Balance", money(acc.balance));
        return r;
    }

    private JsonObject transfer(JsonObject a) {
        Account from = auth(a), to = accounts.get(norm(s(a, "destination")));
        double amount = Double.parseDouble(s(a, "amount"));
        if (to == null) throw new Refusal(11, "This number has no account");
        if (to == from) throw new Refusal(12, "You cannot transfer credit to yourself");
        if (amount <= 0 || amount > from.balance) throw new Refusal(13, "Not enough credit");
        from.balance = round(from.balance - amount);
        credit(to, amount);
        return ok("Balance", money(from.balance), "TransferAmount", money(amount));
    }

    // ---- calls ----

    private JsonObject callStart(JsonObject a, String destination, boolean userToUser) {
        Account acc = auth(a);
        String dest = norm(destination);
        Account callee = accounts.get(dest);
        JsonObject rate = rateFor(dest, false, null);
        if (!(userToUser && callee != null) && rate == null) throw new Refusal(14, "This destination cannot be called");
        double perMinute = userToUser && callee != null ? 0 : Double.parseDouble(rate.get("Rate").getAsString());
        if (perMinute > 0 && acc.balance < perMinute) throw new Refusal(15, "Not enough credit for this call");
        Call c = new Call();
        c.id = String.valueOf(nextId++);
        c.cli = acc.cli;
        c.destination = dest;
        c.start = System.currentTimeMillis();
        c.rate = perMinute;
        calls.put(c.id, c);
        if (userToUser && callee != null) message(acc.cli, dest, "Incoming call", true);
        return ok("DDI", ACCESS_NUMBER, "MessageID", c.id);
    }

    /** Ends the call when first asked: whole minutes started are charged at the destination's rate. */
    private JsonObject callDetails(JsonObject a) {
        Account acc = auth(a);
        Call c = calls.get(s(a, "mid"));
        if (c == null || !c.cli.equals(acc.cli)) throw new Refusal(16, "No such call");
        if (c.end < 0) {
            c.end = System.currentTimeMillis();
            long seconds = (c.end - c.start) / 1000;
            c.charge = Math.min(acc.balance, round(((seconds + 59) / 60) * c.rate));
            acc.balance = round(acc.balance - c.charge);
        }
        return ok("CallDuration", (int) ((c.end - c.start) / 1000), "CallCharges", money(c.charge),
                "Balance", money(acc.balance));
    }

    private JsonObject callStatus(JsonObject a) {
        Account acc = auth(a);
        JsonArray out = new JsonArray();
        for (JsonElement id : array(a, "messageIdsJsonArray")) {
            Call c = calls.get(id.getAsString());
            if (c == null || !c.cli.equals(acc.cli)) continue;
            JsonObject st = new JsonObject();
            st.addProperty("MessageID", c.id);
            st.addProperty("Status", c.end < 0 ? "InProgress" : "Completed");
            out.add(st);
        }
        return ok("StatusUpdates", out);
    }

    // ---- SMS, referrals, settings, contacts, debug log ----

    private JsonObject sendSms(JsonObject a) {
        Account acc = auth(a);
        String to = norm(s(a, "recipient")), text = s(a, "message");
        JsonObject rate = rateFor(to, true, s(a, "recipientCountryCode"));
        if (rate == null) throw new Refusal(17, "SMS cannot be sent to this number");
        int parts = Math.max(1, (text.length() + 159) / 160);
        double cost = round(parts * Double.parseDouble(rate.get("Rate").getAsString()));
        if (cost > acc.balance) throw new Refusal(15, "Not enough credit to send this SMS");
        acc.balance = round(acc.balance - cost);
        sms.add(obj("From", acc.cli, "To", to, "Message", text, "Cost", money(cost)));
        return ok("Balance", money(acc.balance), "SMSCost", money(cost));
    }

    private JsonObject refer(JsonObject a) {
        Account acc = auth(a);
        int n = 0;
        for (JsonElement number : array(a, "numbersJsonArray")) {
            String to = norm(number.getAsString());
            send(to, "invitation from " + acc.cli + ": " + s(a, "inviteText"));
            referrals.add(obj("From", acc.cli, "To", to));
            n++;
        }
        return ok("Referred", n);
    }

    private JsonObject userSettings(Account acc) {
        return ok("MarketingOptInFlag", acc.marketingOptIn, "EmailAddress", acc.email);
    }

    private JsonObject syncContacts(JsonObject a) {
        Account acc = auth(a);
        for (JsonElement n : array(a, "contactJSON")) acc.contacts.add(n.getAsString());
        if (a.has("deleteJSON")) for (JsonElement n : array(a, "deleteJSON")) acc.contacts.remove(n.getAsString());
        return ok("Synced", acc.contacts.size());
    }

    /** The synced numbers that have an account: online when seen in the last five minutes. */
    private JsonObject presence(Account acc) {
        JsonArray online = new JsonArray(), offline = new JsonArray();
        for (String n : acc.contacts) {
            Account other = accounts.get(norm(n));
            if (other == null || other.registrationId == null) continue;
            (System.currentTimeMillis() - other.lastSeen < 300_000 ? online : offline).add(n);
        }
        return ok("Online", online, "Offline", offline);
    }

    private JsonObject debugLog(JsonObject a) {
        Account acc = auth(a);
        acc.debugLog.add(s(a, "id") + ": " + new String(Base64.getMimeDecoder().decode(s(a, "base64Message")),
                StandardCharsets.UTF_8));
        return reply(100, "");
    }

    private JsonObject upsert(JsonObject a) {
        for (Account acc : accounts.values())
            if (acc.registrationId != null && acc.registrationId.equals(s(a, "registrationId"))) {
                acc.device = a;
                return ok();
            }
        throw new Refusal(6, "Invalid registration details");
    }

    // ---- messages ----

    private Msg message(String from, String to, String content, boolean call) {
        Msg m = new Msg();
        m.id = nextId++;
        m.from = from;
        m.to = to;
        m.content = content;
        m.call = call;
        m.created = STAMP.format(Instant.now());
        messages.add(m);
        return m;
    }

    private JsonObject sendMessage(JsonObject a) {
        Account acc = auth(a);
        Msg m = message(acc.cli, norm(s(a, "destination")), s(a, "content"), false);
        return ok("MessageID", String.valueOf(m.id), "CreatedDate", m.created);
    }

    private JsonObject deleteMessage(JsonObject a) {
        Account acc = auth(a);
        boolean removed = messages.removeIf(m -> String.valueOf(m.id).equals(s(a, "messageId"))
                && (m.from.equals(acc.cli) || m.to.equals(acc.cli)));
        return removed ? ok() : reply(16, "No such message");
    }

    /** Messages of this account (or of one conversation) before or after {@code time}, the newest first. */
    private JsonObject messages(JsonObject a, String other, boolean after, boolean calls) {
        Account acc = auth(a);
        String time = stamp(s(a, a.has("since") ? "since" : "time"));
        String count = s(a, "messageCount");
        int limit = count == null || count.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(count);
        List<Msg> found = new ArrayList<>();
        for (Msg m : messages) {
            if (m.call != calls || !(m.from.equals(acc.cli) || m.to.equals(acc.cli))) continue;
            if (other != null && !(m.from.equals(other) || m.to.equals(other))) continue;
            if (calls && !m.to.equals(acc.cli)) continue;
            if (time != null && (after ? m.created.compareTo(time) <= 0 : m.created.compareTo(time) >= 0)) continue;
            found.add(m);
        }
        found.sort(Comparator.comparing((Msg m) -> m.created).reversed());
        JsonArray out = new JsonArray();
        for (Msg m : found.subList(0, Math.min(limit, found.size()))) {
            out.add(obj("MessageID", String.valueOf(m.id), "FromCLI", m.from, "ToCLI", m.to, "Content", m.content,
                    "CreatedDate", m.created, "Status", m.status));
            if (m.to.equals(acc.cli)) m.status = "Read";
        }
        return ok("Messages", out);
    }

    /** yyyyMMddHHmmssSSS as sent, or milliseconds turned into it; empty means no bound. */
    private static String stamp(String t) {
        if (t == null || t.isEmpty() || "0".equals(t)) return null;
        return t.length() == 17 ? t : STAMP.format(Instant.ofEpochMilli(Long.parseLong(t)));
    }

    // ---- international mobile top-up ----

    private static final String[][] OPERATORS = { // provider code, country, dialling code, name, currency, units per GBP
            {"IN-NT", "IN", "91", "Northern Telecom", "INR", "105"},
            {"IN-SW", "IN", "91", "Southwave Mobile", "INR", "105"},
            {"PK-IM", "PK", "92", "Indus Mobile", "PKR", "350"},
            {"NG-LC", "NG", "234", "Lagoon Cell", "NGN", "1900"}};

    private JsonObject operators(JsonObject a) {
        auth(a);
        JsonArray out = new JsonArray();
        for (String[] op : OPERATORS)
            if (op[2].equals(norm(s(a, "numberCC"))))
                out.add(obj("ProviderCode", op[0], "CountryCode", op[1], "Logo", null, "Name", op[3]));
        return ok("TopupOperators", out);
    }

    private static List<JsonObject> productsOf(String[] op) {
        List<JsonObject> list = new ArrayList<>();
        for (int pay : new int[]{5, 10, 20}) {
            String sent = String.valueOf(pay * Integer.parseInt(op[5]));
            list.add(product(op[0] + "-AIR-" + pay, pay + " GBP airtime", sent + " " + op[4] + " airtime",
                    "Credited to the number at once.", "", pay, op[4], sent, "Airtime", 1));
        }
        String data = String.valueOf(8 * Integer.parseInt(op[5]));
        list.add(product(op[0] + "-DATA-8", "2 GB data", "2 GB data for 30 days", "Data bundle valid for 30 days.",
                "Dial *141# on the topped-up phone to activate.", 8, op[4], data, "Data", 2));
        return list;
    }

    private static JsonObject product(String id, String name, String desc, String ext, String howTo, int pay,
                                      String currency, String sent, String type, int order) {
        return obj("ProductId", id, "Name", name, "Description", desc, "ExtendedDescription", ext,
                "ProductActivationInstructions", howTo, "PayAmount", money(pay), "PayCurrency", "GBP",
                "SentAmount", sent, "SentCurrency", currency, "ProductType", type, "ProductTypeOrder", order);
    }

    private JsonObject products(JsonObject a) {
        auth(a);
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (String[] op : OPERATORS) {
            if (!op[0].equals(s(a, "providerCode"))) continue;
            for (JsonObject p : productsOf(op)) {
                JsonObject g = groups.computeIfAbsent(p.get("ProductType").getAsString(), t -> obj("ProductType", t,
                        "ProductTypeOrder", p.get("ProductTypeOrder").getAsInt(), "TopupProducts", new JsonArray()));
                g.getAsJsonArray("TopupProducts").add(p);
            }
        }
        JsonArray out = new JsonArray();
        groups.values().forEach(out::add);
        return ok("GroupedTopupProducts", out);
    }

    private JsonObject topup(JsonObject a) {
        Account acc = auth(a);
        JsonObject product = null;
        for (String[] op : OPERATORS)
            for (JsonObject p : productsOf(op))
                if (p.get("ProductId").getAsString().equals(s(a, "productId"))) product = p;
        if (product == null) throw new Refusal(18, "Unknown product");
        double pay = Double.parseDouble(product.get("PayAmount").getAsString());
        if (Math.abs(pay - Double.parseDouble(s(a, "payAmount"))) > 0.001 || !"GBP".equals(s(a, "payCurrency")))
            throw new Refusal(19, "The price has changed");
        if (pay > acc.balance) throw new Refusal(15, "Not enough credit");
        acc.balance = round(acc.balance - pay);
        String pin = String.format("%012d", Math.floorMod(random.nextLong(), 1_000_000_000_000L));
        String ref = "T" + nextId++;
        String number = norm(s(a, "numberCC")) + s(a, "numberShort");
        topups.add(obj("From", acc.cli, "To", number, "ProductId", product.get("ProductId").getAsString(), "Ref", ref));
        return ok("IsSuccess", true, "ReceiptParams", obj("pin", pin), "UniqueTransactionCode", ref,
                "ReceiptText", product.get("Name").getAsString() + " sent to +" + number,
                "RespMsg", "Top-up sent", "RespRefNum", ref, "Balance", money(acc.balance));
    }

    // ---- helpers ----

    /** The caller's account: cli and registrationId (and pan when sent) must match, else 6. */
    private Account auth(JsonObject a) {
        Account acc = accounts.get(cli(a));
        String pan = s(a, "pan");
        if (acc == null || acc.registrationId == null || !acc.registrationId.equals(s(a, "registrationId"))
                || pan != null && !pan.equals(acc.pan))
            throw new Refusal(6, "Invalid registration details");
        acc.lastSeen = System.currentTimeMillis();
        return acc;
    }

    private void newCard(Account acc) {
        StringBuilder pan = new StringBuilder("6337");
        while (pan.length() < 15) pan.append(random.nextInt(10));
        int sum = 0; // Luhn check digit
        for (int i = 0; i < 15; i++) {
            int d = pan.charAt(14 - i) - '0';
            if (i % 2 == 0) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        acc.pan = pan.append((10 - sum % 10) % 10).toString();
        acc.pin = String.format("%010d", Math.floorMod(random.nextLong(), 10_000_000_000L));
    }

    private String newRegistrationId() {
        return "R" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private void send(String to, String text) {
        String line = Instant.now() + " to " + to + ": " + text;
        outbox.add(line);
        try {
            if (outboxFile.getParent() != null) Files.createDirectories(outboxFile.getParent());
            Files.writeString(outboxFile, line + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private String cli(JsonObject a) {
        return norm(s(a, "cli"));
    }

    /** Digits only, international without 00; a national 0 number is taken as UK. */
    static String norm(String number) {
        String d = number == null ? "" : number.replaceAll("\\D", "");
        if (d.startsWith("00")) return d.substring(2);
        return d.startsWith("0") ? "44" + d.substring(1) : d;
    }

    static String s(JsonObject a, String key) {
        JsonElement e = a.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A JSON array sent either as an array or as its text. */
    static JsonArray array(JsonObject a, String key) {
        JsonElement e = a.get(key);
        if (e == null || e.isJsonNull()) return new JsonArray();
        return e.isJsonArray() ? e.getAsJsonArray() : JsonParser.parseString(e.getAsString()).getAsJsonArray();
    }

    static JsonObject reply(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("RespCode", code);
        o.addProperty("RespErrMsg", message);
        return o;
    }

    /** RespCode 0 with the given name/value pairs. */
    static JsonObject ok(Object... pairs) {
        JsonObject o = reply(0, "");
        obj(pairs).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        return o;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
