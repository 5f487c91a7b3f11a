// Stands in for Realm Java's io.realm.RealmConfiguration: names the in-memory Realm (key length checked; the other settings have no effect in memory).
package io.realm;

public class RealmConfiguration {

    /**
     * Only the name is kept, so configurations sharing a name share one store; Realm Java rejects
     * differing configurations for one file.
     */
    private final String realmFileName;

    private RealmConfiguration(Builder b) {
        realmFileName = b.name;
    }

    public String getRealmFileName() {
        return realmFileName;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) throw new IllegalArgumentException("A non-empty filename must be provided");
            name = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            if (key == null || key.length != 64) throw new IllegalArgumentException("The provided key must be 64 bytes.");
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        public Builder allowQueriesOnUiThread(boolean allow) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
