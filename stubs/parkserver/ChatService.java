// A stand-in for the park's message-board web service (ChatSvc.asmx), part of the ParkServer stand-in.
package parkserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

/**
 * The message board: accounts, subjects and messages, first those of the data file's "chat" entry,
 * then those that requests add. Every request carries the user's e-mail and password (Base64 of
 * its UTF-8 bytes); the replies are the "d" objects that the app's chat requests read.
 */
public class ChatService {
    public static final String SERVICE = "/ChatSvc.asmx/";

    /** Accounts {name, email, password}, subjects {id, title}, messages {subjectid, email, stamp, msg}. */
    public final List<JSONObject> accounts = new ArrayList<>();
    public final List<JSONObject> subjects = new ArrayList<>();
    public final List<JSONObject> messages = new ArrayList<>();

    public ChatService(JSONObject chat) throws JSONException {
        addAll(accounts, chat.getJSONArray("accounts"));
        addAll(subjects, chat.getJSONArray("subjects"));
        addAll(messages, chat.getJSONArray("messages"));
    }

    private static void addAll(List<JSONObject> list, JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) list.add(new JSONObject(array.getJSONObject(i).toString()));
    }

    /** The "d" of the reply to one chat method. */
    JSONObject answer(String method, JSONObject request) throws Exception {
        String email = request.optString("email").trim();
        String password = new String(Base64.getDecoder().decode(request.optString("pwd")), StandardCharsets.UTF_8);
        JSONObject user = account(email);
        boolean loggedIn = user != null && user.getString("password").equals(password);
        switch (method) {
            case "CreateAccount":
                String name = request.optString("name").trim();
                if (user != null || name.isEmpty() || email.isEmpty() || password.isEmpty()) return result(false);
                accounts.add(new JSONObject().put("name", name).put("email", email).put("password", password));
                return result(true);
            case "Login":
                return result(loggedIn);
            case "GetSubjects":
                if (!loggedIn) return result(false);
                JSONArray list = new JSONArray();
                for (JSONObject subject : subjects) list.put(new JSONObject().put("id", subject.getInt("id")).put("title", subject.getString("title")));
                return result(true).put("subjects", list);
            case "GetMessages":
                if (!loggedIn || subject(request.optInt("subjectid")) == null) return result(false);
                JSONArray shown = new JSONArray();
                for (JSONObject message : messages) {
                    if (message.getInt("subjectid") != request.optInt("subjectid")) continue;
                    JSONObject author = account(message.getString("email"));
                    shown.put(new JSONObject().put("stamp", message.getString("stamp"))
                            .put("name", author == null ? "" : author.getString("name"))
                            .put("msg", message.getString("msg"))
                            .put("own", message.getString("email").equalsIgnoreCase(email)));
                }
                return result(true).put("messages", shown);
            case "PostChatMessage":
                String text = request.optString("message").trim();
                if (!loggedIn || subject(request.optInt("subjectid")) == null || text.isEmpty()) return result(false);
                messages.add(new JSONObject().put("subjectid", request.optInt("subjectid")).put("email", user.getString("email"))
                        .put("stamp", new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date())).put("msg", text));
                return result(true);
            case "CreateChatSubject":
                String title = request.optString("title").trim();
                if (!loggedIn || title.isEmpty()) return result(false);
                for (JSONObject subject : subjects) {
                    if (subject.getString("title").equalsIgnoreCase(title)) return result(false).put("useid", subject.getInt("id"));
                }
                int id = 1;
                for (JSONObject subject : subjects) id = Math.max(id, subject.getInt("id") + 1);
                subjects.add(new JSONObject().put("id", id).put("title", title));
                return result(true).put("subjectid", id);
            default:
                throw new NoSuchMethodException(method);
        }
    }

    private JSONObject account(String email) throws JSONException {
        for (JSONObject account : accounts) {
            if (account.getString("email").equalsIgnoreCase(email)) return account;
        }
        return null;
    }

    private JSONObject subject(int id) throws JSONException {
        for (JSONObject subject : subjects) {
            if (subject.getInt("id") == id) return subject;
        }
        return null;
    }

    private static JSONObject result(boolean success) throws JSONException {
        return new JSONObject().put("success", success);
    }
}
