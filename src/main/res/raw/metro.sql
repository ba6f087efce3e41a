CREATE TABLE lines (lincode TEXT PRIMARY KEY, name TEXT NOT NULL);
INSERT INTO lines (lincode, name) VALUES
 ('A', 'Line 1'), ('B', 'Line 2'), ('C', 'Line 3'), ('D', 'Line 4'), ('E', 'Line 5'),
 ('F', 'Line 6'), ('G', 'Line 7'), ('H', 'Line 8'), ('I', 'Line 9'), ('J', 'Line 10'),
 ('K', 'Line 11'), ('L', 'Line 12'), ('M', 'Line 13'), ('N', 'Line 16'), ('O', 'Maglev'),
 ('P', 'Line 17'), ('Q', 'Pujiang Line'), ('R', 'Line 14'), ('S', 'Line 15'), ('T', 'Line 18');
