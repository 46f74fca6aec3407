package app.db.room;

import p0.r_2;
import p0.y_2;

public final class DeleteAllStatement extends y_2 {

    public final int kind;

    public DeleteAllStatement(r_2 appDatabase, int kind) {
        super(appDatabase);
        this.kind = kind;
    }

    @Override
    public final String c() {
        // Kind 0 empties ApplicationModel; any other value empties HistoryModel. There is no WHERE
        // clause, so every row goes.
        switch (kind) {
            case 0:
                return "DELETE FROM ApplicationModel";
            default:
                return "DELETE FROM HistoryModel";
        }
    }
}
