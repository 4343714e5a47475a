-- The service's PostgreSQL tables (database prompter-service, owned by the role prompter).

-- One row for each feedback event the plug-in posts to /feedback.
CREATE TABLE IF NOT EXISTS tracked_feedback (
	id SERIAL PRIMARY KEY,
	uid TEXT,
	entity_id TEXT,
	url TEXT,
	model TEXT,
	event INTEGER NOT NULL,
	notification_date TIMESTAMP,
	event_date TIMESTAMP,
	query TEXT,
	manual_search BOOLEAN,
	entropy_threshold DOUBLE PRECISION,
	score_threshold DOUBLE PRECISION,
	score DOUBLE PRECISION,
	entity_code TEXT
);

-- Analyzer similarities of a discussion and the feedback it got, for fitting the weights.
CREATE TABLE IF NOT EXISTS observations (
	id SERIAL PRIMARY KEY,
	clone_sim DOUBLE PRECISION NOT NULL,
	methods_sim DOUBLE PRECISION NOT NULL,
	types_sim DOUBLE PRECISION NOT NULL,
	text_sim DOUBLE PRECISION NOT NULL,
	feedback DOUBLE PRECISION NOT NULL
);

-- Pieces of code and the Stack Overflow question that answers each.
CREATE TABLE IF NOT EXISTS use_cases (
	id INTEGER PRIMARY KEY,
	reference TEXT NOT NULL,
	source TEXT NOT NULL
);
