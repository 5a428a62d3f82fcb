/*
 * Query whose SQL ORs 2 into the flags of the CustomIcon row with the bound id, keeping its other
 * bits.
 */
package app.core;

import dralalio.launcher.savesystem.Database;
import dralalio.launcher.savesystem.Query;

public final class UpdateCustomIconFlagsQuery extends Query {

    public UpdateCustomIconFlagsQuery(Database db) {
        super(db);
    }

    @Override
    public final String getSql() {
        return "UPDATE CustomIcon SET flags = flags | 2 WHERE id = (?)";
    }
}
