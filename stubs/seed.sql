-- Seed of the stand-in for the BigQuery service and its sign-in: each schema is a dataset and
-- each table a table (unquoted names are kept lower case). A table's partitioning, which H2
-- cannot hold, is its comment:
--   'range:COLUMN:START:END:INTERVAL'  integer range partitioning
--   'time:TYPE:COLUMN'                 column time partitioning (TYPE: DAY, HOUR, MONTH or YEAR)
--   'time:TYPE'                        ingestion time partitioning
-- Column types map to STRING, INTEGER, FLOAT, NUMERIC, BOOLEAN, DATE, TIME, TIMESTAMP (UTC) and
-- BYTES; a ROW is a RECORD, an ARRAY is REPEATED and NOT NULL is REQUIRED.
CREATE SCHEMA shop;
CREATE TABLE shop.items (
	id BIGINT NOT NULL,
	name VARCHAR,
	in_stock BOOLEAN,
	weight DOUBLE PRECISION,
	price NUMERIC(10, 2),
	added DATE,
	opens TIME(6),
	updated TIMESTAMP(6),
	picture VARBINARY,
	tags VARCHAR ARRAY,
	maker ROW(name VARCHAR, address ROW(city VARCHAR, zip INTEGER))
);
INSERT INTO shop.items VALUES
	(1, 'Lamp', TRUE, 1.5, 19.99, DATE '2024-01-31', TIME '08:30:00', TIMESTAMP '2024-01-31 10:15:30.123456',
		X'cafe', ARRAY['home', 'light'], ROW('Lumo', ROW('Oslo', 150))),
	(2, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL);
CREATE TABLE shop.orders (id BIGINT NOT NULL, item_id BIGINT, quantity INTEGER);
COMMENT ON TABLE shop.orders IS 'range:quantity:0:100:10';
INSERT INTO shop.orders VALUES (1, 1, 3), (2, 1, 40);
CREATE TABLE shop.visits (page VARCHAR, seen TIMESTAMP);
COMMENT ON TABLE shop.visits IS 'time:DAY:seen';
INSERT INTO shop.visits VALUES ('/lamps', TIMESTAMP '2024-02-01 09:00:00');
CREATE TABLE shop.events (name VARCHAR);
COMMENT ON TABLE shop.events IS 'time:DAY';
INSERT INTO shop.events VALUES ('opened');
CREATE SCHEMA stats;
CREATE TABLE stats.sales (sold_on DATE NOT NULL, total NUMERIC(12, 2));
INSERT INTO stats.sales VALUES (DATE '2024-01-31', 79.96);
