-- Schema and first rows of src/main/assets/vmblauncher.db, the database LauncherDatabase copies
-- from the assets on first start. Rebuild it with:
--   rm -f ../assets/vmblauncher.db && sqlite3 ../assets/vmblauncher.db < vmblauncher.sql
-- Column order matters: LauncherDatabase reads several tables by column index.

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

-- Each launch adds a row; status "1" rows are the recently added apps of the App Library.
CREATE TABLE recent_app (packagename TEXT, time INTEGER, status TEXT);

-- Control centre tiles (ids 1..17 as ControlCenter.bindItem maps them); status 1 = shown.
CREATE TABLE control_center (id INTEGER PRIMARY KEY, name TEXT, position INTEGER, status INTEGER);
INSERT INTO control_center VALUES (1, 'Flashlight', 0, 1);
INSERT INTO control_center VALUES (5, 'Alarm', 1, 1);
INSERT INTO control_center VALUES (17, 'Calculator', 2, 1);
INSERT INTO control_center VALUES (4, 'Camera', 3, 1);
INSERT INTO control_center VALUES (8, 'Screen Recording', 4, 1);
INSERT INTO control_center VALUES (2, 'Location', 5, 1);
INSERT INTO control_center VALUES (3, 'Auto Brightness', 6, 0);
INSERT INTO control_center VALUES (6, 'Calendar', 7, 0);
INSERT INTO control_center VALUES (7, 'Battery', 8, 0);
INSERT INTO control_center VALUES (9, 'Contacts', 9, 0);
INSERT INTO control_center VALUES (10, 'Phone', 10, 0);
INSERT INTO control_center VALUES (11, 'Search', 11, 0);
INSERT INTO control_center VALUES (12, 'Email', 12, 0);
INSERT INTO control_center VALUES (13, 'Date & Time', 13, 0);
INSERT INTO control_center VALUES (14, 'Language', 14, 0);
INSERT INTO control_center VALUES (15, 'Security', 15, 0);
INSERT INTO control_center VALUES (16, 'Storage', 16, 0);

-- Slide menu entries: id, name, position, status.
CREATE TABLE slide_menu (id INTEGER PRIMARY KEY, name TEXT, position INTEGER, status INTEGER);

-- Weather locations; id "1" is the device's current location, filled in when it is known.
CREATE TABLE location (id TEXT PRIMARY KEY, name TEXT, latitude TEXT, longitude TEXT, address TEXT);
INSERT INTO location VALUES ('1', '', '', '', '');

-- App Library categories in their default order (LauncherDatabase.insertDefaultCategories).
CREATE TABLE category (categoryId INTEGER PRIMARY KEY, name TEXT, position INTEGER);
INSERT INTO category VALUES (101, 'Suggestions', 0);
INSERT INTO category VALUES (100, 'Recently Added', 1);
INSERT INTO category VALUES (4, 'Social', 2);
INSERT INTO category VALUES (8, 'Utilities', 3);
INSERT INTO category VALUES (3, 'Creativity', 4);
INSERT INTO category VALUES (7, 'Productivity & Finance', 5);
INSERT INTO category VALUES (2, 'Entertainment', 6);
INSERT INTO category VALUES (6, 'Travel', 7);
INSERT INTO category VALUES (5, 'Information & Reading', 8);
INSERT INTO category VALUES (1, 'Music', 9);
INSERT INTO category VALUES (0, 'Games', 10);
INSERT INTO category VALUES (9, 'Other', 11);
