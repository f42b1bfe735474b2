package de.dalberen.chatsystem.warnsystem;

import de.dalberen.chatsystem.utils.Config;

/** warns.yml beside config.yml: <uuid>.name and <uuid>.warns of every player who joined. */
public class WarnConfig extends Config {

    public WarnConfig() {
        super("warns.yml");
    }
}
