/*
 * Part of the stand-in for the app's content server (see BackendServer): the accounts it keeps in
 * memory. Users register, log in for a token and a user id, and every request that needs a session
 * hands the token back; an unknown or expired token is refused. Nothing is written to disk.
 */
package com.brivavan.stubserver;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UserStore {

    /** How long a token stays good after login, in milliseconds. */
    public static final long DEFAULT_TOKEN_LIFETIME_MS = 24L * 60 * 60 * 1000;

    public static class User {
        public final String id, name, username, email;
        final String password;
        /** The user's own records (My Garage vehicles and expenses), kept here by later handlers. */
        public final Map<String, Object> data = new HashMap<>();

        User(String id, String name, String username, String email, String password) {
            this.id = id;
            this.name = name;
            this.username = username;
            this.email = email;
            this.password = password;
        }
    }

    private static class Session {
        final User user;
        final long expiresAt;

        Session(User user, long expiresAt) {
            this.user = user;
            this.expiresAt = expiresAt;
        }
    }

    private final Map<String, User> byUsername = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private int lastId = 0;

    /** Adds a user; returns null when done, else the reason it was refused. */
    public synchronized String register(String name, String username, String email, String password) {
        if (isBlank(name) || isBlank(username) || isBlank(email) || isBlank(password)) {
            return "Please fill all the fields";
        }
        if (byUsername.containsKey(username.toLowerCase())) {
            return "Username already exists";
        }
        for (User u : byUsername.values()) {
            if (u.email.equalsIgnoreCase(email)) {
                return "Email already exists";
            }
        }
        User user = new User(String.valueOf(++lastId), name, username, email, password);
        byUsername.put(username.toLowerCase(), user);
        return null;
    }

    /** Returns a new token for the user, or null when the name or password is wrong. */
    public synchronized String login(String username, String password) {
        User user = username == null ? null : byUsername.get(username.toLowerCase());
        if (user == null || !user.password.equals(password)) {
            return null;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(user, System.currentTimeMillis() + DEFAULT_TOKEN_LIFETIME_MS));
        return token;
    }

    /** The user a token belongs to, or null when it is unknown or has expired. */
    public synchronized User check(String token) {
        Session session = token == null ? null : sessions.get(token);
        if (session == null) {
            return null;
        }
        if (System.currentTimeMillis() >= session.expiresAt) {
            sessions.remove(token);
            return null;
        }
        return session.user;
    }

    public synchronized User findByUsername(String username) {
        return username == null ? null : byUsername.get(username.toLowerCase());
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
