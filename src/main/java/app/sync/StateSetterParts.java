/*
 * Kinds 4-6 of StateSetter, moved out of it so that its other kinds compile: they resolve a pending
 * app.sync2.DatabaseConnection, which no file declares (the phone sync's Bluetooth pairing). This file
 * stays out of the build.
 */
package app.sync;

import app.sync2.DatabaseConnection;

// The cases of StateSetter.invoke for kinds 4-6:
            case 4:
                // Kinds 4 to 6 do nothing when no connection is stored. Only kind 5 resolves with
                // true.
                DatabaseConnection databaseConnection = (DatabaseConnection) this.state.getValue();
                if (databaseConnection != null) {
                    databaseConnection.resolve(false);
                }
                break;
            case 5:
                DatabaseConnection databaseConnection2 = (DatabaseConnection) this.state.getValue();
                if (databaseConnection2 != null) {
                    databaseConnection2.resolve(true);
                }
                break;
            case 6:
                DatabaseConnection databaseConnection3 = (DatabaseConnection) this.state.getValue();
                if (databaseConnection3 != null) {
                    databaseConnection3.resolve(false);
                }
                break;
