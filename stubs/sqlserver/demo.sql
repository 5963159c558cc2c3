-- Demo data for the SQL Server stand-in (stubs/sqlserver), run after src/main/sql/cams.sql when a URL says
-- ;data=demo.sql. Used by the start command and the tests. The demo date is Thu 17 Dec 2026: the salary period
-- is 16 Nov - 20 Dec 2026 (a special_month row, at the end), the leave and fiscal year from 1 July 2026.
-- Rows of IDENTITY tables get their ids in the order written here (1, 2, ...).
--
-- Demo login: mobile 03001234567, password demo123 (employee 101 Ahmed Raza).
-- Employee 102 Sana Khan (03007654321) has the registration code 4321 and no account yet.

-- reference rows
INSERT INTO departments (id, name, offDays) VALUES (1, 'Computer Science', 'Sat,Sun');
INSERT INTO departments (id, name, offDays) VALUES (2, 'Administration', 'Sun');

INSERT INTO designation_types (id, title) VALUES (1, 'Assistant Professor');
INSERT INTO designation_types (id, title) VALUES (2, 'Lecturer');
INSERT INTO designation_types (id, title) VALUES (3, 'Assistant Registrar');

INSERT INTO campuses (campus_id, campus_name) VALUES (1, 'Islamabad');
INSERT INTO campuses (campus_id, campus_name) VALUES (2, 'Lahore');

INSERT INTO pay_scale (id, name) VALUES (1, 'BPS-17');
INSERT INTO pay_scale (id, name) VALUES (2, 'BPS-18');
INSERT INTO pay_scale (id, name) VALUES (3, 'BPS-19');

INSERT INTO staff_status (id, status) VALUES (0, 'Continue');
INSERT INTO staff_status (id, status) VALUES (1, 'Resigned');
INSERT INTO staff_status (id, status) VALUES (2, 'On-Leave');
INSERT INTO staff_status (id, status) VALUES (3, 'Retired');

INSERT INTO staff_domicile_types (id, district, province) VALUES (1, 'Islamabad', 'Islamabad Capital Territory');
INSERT INTO staff_domicile_types (id, district, province) VALUES (2, 'Lahore', 'Punjab');
INSERT INTO staff_domicile_types (id, district, province) VALUES (3, 'Rawalpindi', 'Punjab');
INSERT INTO staff_domicile_types (id, district, province) VALUES (4, 'Multan', 'Punjab');
INSERT INTO staff_domicile_types (id, district, province) VALUES (5, 'Peshawar', 'Khyber Pakhtunkhwa');
INSERT INTO staff_domicile_types (id, district, province) VALUES (6, 'Abbottabad', 'Khyber Pakhtunkhwa');
INSERT INTO staff_domicile_types (id, district, province) VALUES (7, 'Karachi', 'Sindh');
INSERT INTO staff_domicile_types (id, district, province) VALUES (8, 'Quetta', 'Balochistan');

-- the employees
INSERT INTO teachers (id, name, Nick_Name, Gender, email, nid, address, phone, network, Mobile, mobileCode, dob,
  department_id, designation_id, campus_id, pay_scale, leftInstitute, designation_id_at_joining, payscale_at_joining,
  file_no, qualification, q_university, q_year, domicile, domicile_district, date_of_joining, joining_pay_scale,
  date_of_regularisation, date_appointed_current_scale, data_verified_by_employee, is_employment_confirmed)
VALUES (101, 'Ahmed Raza', 'Ahmed', 0, 'ahmed.raza@example.edu.pk', '35202-1234567-1',
  'House 12, Street 4, G-9/2, Islamabad', '051-9247000', 'Jazz', '03001234567', '5678', '1985-04-12',
  1, 1, 1, 2, 0, 2, 1,
  'F-2010-101', 'PhD Computer Science', 'Quaid-i-Azam University', '2015', NULL, NULL, '2010-09-01', 'BPS-17',
  '2012-09-01', '2018-07-01', 0, 1);
INSERT INTO teachers (id, name, Nick_Name, Gender, email, nid, address, phone, network, Mobile, mobileCode, dob,
  department_id, designation_id, campus_id, pay_scale, leftInstitute, designation_id_at_joining, payscale_at_joining,
  file_no, qualification, q_university, q_year, domicile, domicile_district, date_of_joining, joining_pay_scale,
  date_of_regularisation, date_appointed_current_scale, data_verified_by_employee, is_employment_confirmed)
VALUES (102, 'Sana Khan', 'Sana', 1, 'sana.khan@example.edu.pk', '61101-7654321-4',
  'Flat 3, Block B, F-10/1, Islamabad', '051-9247010', 'Telenor', '03007654321', '4321', '1992-11-03',
  2, 3, 1, 1, 0, 3, 1,
  'F-2019-102', 'MBA', 'NUST Business School', '2016', 'Islamabad Capital Territory', 'Islamabad', '2019-02-11', 'BPS-17',
  '2021-02-11', '2019-02-11', 1, 0);

INSERT INTO staff_time_scale (staff_id, scale_date, scale_name) VALUES (101, '2018-07-01', 'BPS-18 (Time Scale)');
INSERT INTO staff_time_scale (staff_id, scale_date, scale_name) VALUES (101, '2023-07-01', 'BPS-19 (Time Scale)');

-- the demo account: password = lowercase hex SHA-256 of 'demo123'
INSERT INTO users (login, first_name, last_name, gender, email, password, xpassword, user_type, created, access_on,
  in_App_Notifications_Opt_Out)
VALUES ('03001234567', 'Ahmed Raza', '.', 0, 'ahmed.raza@example.edu.pk',
  'd3ad9315b7be5dd53b31a273b3b3aba5defe700808305aa16a3062b76658a791', NULL, 87, '2024-01-10 10:15:00', '%', 0);

-- earlier logins of the demo account (the latest, from the Web, is the "previous login")
INSERT INTO users_secondary (User_ID, current_login, current_ip, last_login_isMobile)
  VALUES ((SELECT id FROM users WHERE login = '03001234567'), '2026-11-30 09:15:02', '10.1.20.34', 0);
INSERT INTO users_secondary (User_ID, current_login, current_ip, last_login_isMobile)
  VALUES ((SELECT id FROM users WHERE login = '03001234567'), '2026-12-10 19:02:55', '192.168.1.23', 1);
INSERT INTO users_secondary (User_ID, current_login, current_ip, last_login_isMobile)
  VALUES ((SELECT id FROM users WHERE login = '03001234567'), '2026-12-15 08:47:12', '10.1.20.34', 0);

-- settings: the app's version 4.1, reminder at 09:00 every 60 s, dependents window over 2026-2027, NoC open
INSERT INTO params (CAMSVersion, MedicalHelpline, SecurityHelpline, whatsNewCAMS, CAMSAlertTime1, CAMSAlertTime2,
  CAMSServiceInterval, hiDepStartDate, hiDepEndDate, NoC_Option)
VALUES (4.1, '051-9247001', '051-9247002',
  'Apply for NoC letters with attachments;Add and edit your dependents;Urdu screens',
  '1900-01-01 09:00:00', '1900-01-01 16:00:00', 60, '2026-01-01', '2027-12-31', 1);

-- attendance
INSERT INTO Att_Machines (ID, name) VALUES (1, 'Main Gate');
INSERT INTO Att_Machines (ID, name) VALUES (2, 'Academic Block');

INSERT INTO holiday_special (start_date, end_date, occassion) VALUES ('2026-12-01', '2026-12-01', 'Local Government Elections');

INSERT INTO holiday_national (start_date, end_date, occassion) VALUES ('2000-02-05', '2000-02-05', 'Kashmir Solidarity Day');
INSERT INTO holiday_national (start_date, end_date, occassion) VALUES ('2000-03-23', '2000-03-23', 'Pakistan Day');
INSERT INTO holiday_national (start_date, end_date, occassion) VALUES ('2000-05-01', '2000-05-01', 'Labour Day');
INSERT INTO holiday_national (start_date, end_date, occassion) VALUES ('2000-05-28', '2000-05-28', 'Youm-e-Takbeer');
INSERT INTO holiday_national (start_date, end_date, occassion) VALUES ('2000-08-14', '2000-08-14', 'Independence Day');
INSERT INTO holiday_national (start_date, end_date, occassion) VALUES ('2000-11-09', '2000-11-09', 'Iqbal Day');
INSERT INTO holiday_national (start_date, end_date, occassion) VALUES ('2000-12-25', '2000-12-25', 'Quaid-e-Azam Day');

INSERT INTO special_working_hours (start_date, end_date, working_hours) VALUES ('2026-12-07', '2026-12-11', 6);

-- punches of 101: 16 Nov - 16 Dec 2026 (none today, 17 Dec). 18 Nov has one punch only; 20 Nov is a Short
-- Leave, 23 Nov Official Duty, 25-26 Nov Casual Leave, 27 Nov absent, 1 Dec a special holiday, 7-11 Dec 6 hours.
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-11-16 08:58:12', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-11-16 13:02:40', 1, 2);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-11-16 17:04:55', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-11-17 09:05:31', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-11-17 17:10:02', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-11-18 09:12:47', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-11-19 08:49:20', 4, 2);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-11-19 16:55:18', 4, 2);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-11-20 12:58:03', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-11-20 17:02:11', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-11-24 09:01:00', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-11-24 17:00:45', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-11-30 08:55:10', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-11-30 17:15:33', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-12-02 09:03:22', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-12-02 16:58:40', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-12-03 08:59:59', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-12-03 17:01:12', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-12-04 09:20:15', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-12-04 17:05:00', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-12-07 09:00:30', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-12-07 15:02:10', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-12-08 08:58:00', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-12-08 15:00:05', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-12-09 09:04:44', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-12-09 14:10:00', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-12-10 09:00:00', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-12-10 15:05:00', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-12-11 09:10:10', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-12-11 15:01:01', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-12-14 08:57:35', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-12-14 17:03:25', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-12-15 09:02:02', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-12-15 17:00:00', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-12-16 08:56:41', 1, 1);
INSERT INTO staff_attendance (staff_id, attendance_date, verify_mode, machine_id) VALUES (101, '2026-12-16 17:06:19', 1, 2);

-- leave types; 1, 9 and 10 are fixed by the app; Earned Leave counts working days only
INSERT INTO staff_leave_types (id, type, exclude_weekends) VALUES (1, 'Casual Leave', 0);
INSERT INTO staff_leave_types (id, type, exclude_weekends) VALUES (2, 'Earned Leave', 1);
INSERT INTO staff_leave_types (id, type, exclude_weekends) VALUES (3, 'Medical Leave', 0);
INSERT INTO staff_leave_types (id, type, exclude_weekends) VALUES (4, 'Maternity Leave', 0);
INSERT INTO staff_leave_types (id, type, exclude_weekends) VALUES (5, 'Ex-Pakistan Leave', 0);
INSERT INTO staff_leave_types (id, type, exclude_weekends) VALUES (6, 'EOL (Extra Ordinary Leave)', 0);
INSERT INTO staff_leave_types (id, type, exclude_weekends) VALUES (9, 'Official Duty', 0);
INSERT INTO staff_leave_types (id, type, exclude_weekends) VALUES (10, 'Short Leave', 0);

-- leaves granted to 101; leave year from 1 July 2026: CL 4 days, SL 2, EL 5
INSERT INTO staff_leaves (staff_id, leave_type, from_date, to_date, total_days, reason, leave_expired)
  VALUES (101, 1, '2026-03-10', '2026-03-10', 1, 'Personal work', 0);
INSERT INTO staff_leaves (staff_id, leave_type, from_date, to_date, total_days, reason, leave_expired)
  VALUES (101, 2, '2025-06-16', '2025-06-27', 10, 'Summer vacation', 0);
INSERT INTO staff_leaves (staff_id, leave_type, from_date, to_date, total_days, reason, leave_expired)
  VALUES (101, 2, '2026-08-03', '2026-08-07', 5, 'Family visit', 0);
INSERT INTO staff_leaves (staff_id, leave_type, from_date, to_date, total_days, reason, leave_expired)
  VALUES (101, 1, '2026-09-14', '2026-09-15', 2, 'Family function', 0);
INSERT INTO staff_leaves (staff_id, leave_type, from_date, to_date, total_days, reason, leave_expired)
  VALUES (101, 10, '2026-10-08', '2026-10-08', 1, 'Bank work', 0);
INSERT INTO staff_leaves (staff_id, leave_type, from_date, to_date, total_days, reason, leave_expired)
  VALUES (101, 10, '2026-11-20', '2026-11-20', 1, 'Doctor appointment', 0);
INSERT INTO staff_leaves (staff_id, leave_type, from_date, to_date, total_days, reason, leave_expired)
  VALUES (101, 9, '2026-11-23', '2026-11-23', 1, 'Admission test duty, Lahore campus', 0);
INSERT INTO staff_leaves (staff_id, leave_type, from_date, to_date, total_days, reason, leave_expired)
  VALUES (101, 1, '2026-11-25', '2026-11-26', 2, 'Personal work', 0);

-- leave requests of 101, one in each state (history order, newest first):
-- Earned 1-5 Feb 2027 Pending-HoD, Earned 11-15 Jan Pending-HR, Casual 28-29 Dec Pending-HoD,
-- Casual 3 Dec Reject-HoD, Casual 25-26 Nov approved (not listed), Earned 19-23 Oct Reject-HR
INSERT INTO staff_leave_request (staff_id, leave_type, from_date, to_date, total_days, reason, applied_on,
  hod_approved, hod_approved_at, hr_approved, hr_approved_at, created_by, created_at, created_by_ip)
  VALUES (101, 2, '2026-10-19', '2026-10-23', 5, 'Family visit to Karachi', '2026-10-01 11:20:00',
  1, '2026-10-02 09:00:00', 0, '2026-10-05 12:30:00', (SELECT id FROM users WHERE login = '03001234567'), '2026-10-01 11:20:00', '10.1.20.34');
INSERT INTO staff_leave_request (staff_id, leave_type, from_date, to_date, total_days, reason, applied_on,
  hod_approved, hod_approved_at, hr_approved, hr_approved_at, created_by, created_at, created_by_ip)
  VALUES (101, 1, '2026-11-25', '2026-11-26', 2, 'Personal work', '2026-11-20 10:05:00',
  1, '2026-11-21 09:30:00', 1, '2026-11-23 11:00:00', (SELECT id FROM users WHERE login = '03001234567'), '2026-11-20 10:05:00', '10.1.20.34');
INSERT INTO staff_leave_request (staff_id, leave_type, from_date, to_date, total_days, reason, applied_on,
  hod_approved, hod_approved_at, hr_approved, hr_approved_at, created_by, created_at, created_by_ip)
  VALUES (101, 1, '2026-12-03', '2026-12-03', 1, 'Personal work', '2026-12-01 14:40:00',
  0, '2026-12-02 10:15:00', NULL, NULL, (SELECT id FROM users WHERE login = '03001234567'), '2026-12-01 14:40:00', '192.168.1.23');
INSERT INTO staff_leave_request (staff_id, leave_type, from_date, to_date, total_days, reason, applied_on,
  hod_approved, hod_approved_at, hr_approved, hr_approved_at, created_by, created_at, created_by_ip)
  VALUES (101, 2, '2027-01-11', '2027-01-15', 5, 'Visit to home town', '2026-12-08 09:10:00',
  1, '2026-12-10 11:45:00', NULL, NULL, (SELECT id FROM users WHERE login = '03001234567'), '2026-12-08 09:10:00', '10.1.20.34');
INSERT INTO staff_leave_request (staff_id, leave_type, from_date, to_date, total_days, reason, applied_on,
  hod_approved, hod_approved_at, hr_approved, hr_approved_at, created_by, created_at, created_by_ip)
  VALUES (101, 1, '2026-12-28', '2026-12-29', 2, 'Family wedding', '2026-12-14 17:25:00',
  NULL, NULL, NULL, NULL, (SELECT id FROM users WHERE login = '03001234567'), '2026-12-14 17:25:00', '10.1.20.34');
INSERT INTO staff_leave_request (staff_id, leave_type, from_date, to_date, total_days, reason, applied_on,
  hod_approved, hod_approved_at, hr_approved, hr_approved_at, created_by, created_at, created_by_ip)
  VALUES (101, 2, '2027-02-01', '2027-02-05', 5, 'Umrah', '2026-12-15 08:50:00',
  NULL, NULL, NULL, NULL, (SELECT id FROM users WHERE login = '03001234567'), '2026-12-15 08:50:00', '10.1.20.34');

-- NoC letter types, ids as ApplyNoC's form uses them (4, 7, 16 ask for dates; 1-5, 7, 13, 16 are for travel abroad)
INSERT INTO staff_letter_types (id, letter_type, is_active) VALUES (1, 'NoC for Passport', 1);
INSERT INTO staff_letter_types (id, letter_type, is_active) VALUES (2, 'NoC for Visa', 1);
INSERT INTO staff_letter_types (id, letter_type, is_active) VALUES (3, 'NoC for Visit Abroad', 1);
INSERT INTO staff_letter_types (id, letter_type, is_active) VALUES (4, 'NoC for Ex-Pakistan Leave', 1);
INSERT INTO staff_letter_types (id, letter_type, is_active) VALUES (5, 'NoC for Umrah/Hajj', 1);
INSERT INTO staff_letter_types (id, letter_type, is_active) VALUES (6, 'NoC for Job Application', 1);
INSERT INTO staff_letter_types (id, letter_type, is_active) VALUES (7, 'NoC for Conference Abroad', 1);
INSERT INTO staff_letter_types (id, letter_type, is_active) VALUES (8, 'NoC for Higher Studies', 1);
INSERT INTO staff_letter_types (id, letter_type, is_active) VALUES (9, 'NoC for Scholarship', 1);
INSERT INTO staff_letter_types (id, letter_type, is_active) VALUES (10, 'NoC for Domestic Visit', 1);
INSERT INTO staff_letter_types (id, letter_type, is_active) VALUES (11, 'NoC for Part-time Employment', 1);
INSERT INTO staff_letter_types (id, letter_type, is_active) VALUES (12, 'Salary Certificate', 1);
INSERT INTO staff_letter_types (id, letter_type, is_active) VALUES (13, 'NoC for Tour Abroad', 1);
INSERT INTO staff_letter_types (id, letter_type, is_active) VALUES (14, 'NoC for PhD Admission', 1);
INSERT INTO staff_letter_types (id, letter_type, is_active) VALUES (15, 'NoC for Family Visit', 1);
INSERT INTO staff_letter_types (id, letter_type, is_active) VALUES (16, 'NoC for Training Abroad', 1);
INSERT INTO staff_letter_types (id, letter_type, is_active) VALUES (17, 'Experience Certificate', 1);

-- letter requests of 101, one in each state:
-- decided: Visa rejected by HR, Experience Certificate approved;
-- open: Passport Reject-HR (HR decision time recorded, no approval), Visit Abroad Reject-HoD,
--       Ex-Pakistan Leave Pending-HR, Salary Certificate Pending-HoD
INSERT INTO staff_letter_request (staff_id, applied_on, letter_type, purpose, detail, organization, visit_place,
  leaving_for, created_by, created_at, created_by_ip, hod_approved, hod_approved_at, hr_approved, hr_approved_at)
  VALUES (101, '2026-09-14 10:00:00', 2, 'Tourist visa', '', 'Turkey', 'Turkey', 1,
  (SELECT id FROM users WHERE login = '03001234567'), '2026-09-14 10:00:00', '10.1.20.34', 1, '2026-09-15 09:00:00', 0, '2026-09-17 15:00:00');
INSERT INTO staff_letter_request (staff_id, applied_on, letter_type, purpose, detail, organization, visit_place,
  leaving_for, created_by, created_at, created_by_ip, hod_approved, hod_approved_at, hr_approved, hr_approved_at)
  VALUES (101, '2026-10-05 11:30:00', 17, 'Bank loan application', '', '', '', 0,
  (SELECT id FROM users WHERE login = '03001234567'), '2026-10-05 11:30:00', '10.1.20.34', 1, '2026-10-06 10:00:00', 1, '2026-10-08 12:00:00');
INSERT INTO staff_letter_request (staff_id, applied_on, letter_type, purpose, detail, organization, visit_place,
  leaving_for, created_by, created_at, created_by_ip, hod_approved, hod_approved_at, hr_approved, hr_approved_at)
  VALUES (101, '2026-11-20 09:45:00', 1, 'Passport renewal', '', '', '', 1,
  (SELECT id FROM users WHERE login = '03001234567'), '2026-11-20 09:45:00', '10.1.20.34', 1, '2026-11-21 10:30:00', NULL, '2026-11-24 14:00:00');
INSERT INTO staff_letter_request (staff_id, applied_on, letter_type, purpose, detail, organization, visit_place,
  leaving_for, created_by, created_at, created_by_ip, hod_approved, hod_approved_at, hr_approved, hr_approved_at)
  VALUES (101, '2026-12-01 12:15:00', 3, 'Visit to relatives', '', 'Dubai', 'Dubai', 1,
  (SELECT id FROM users WHERE login = '03001234567'), '2026-12-01 12:15:00', '192.168.1.23', 0, '2026-12-02 09:20:00', NULL, NULL);
INSERT INTO staff_letter_request (staff_id, applied_on, from_date, to_date, total_days, letter_type, purpose, detail,
  organization, visit_place, leaving_for, created_by, created_at, created_by_ip, hod_approved, hod_approved_at,
  hr_approved, hr_approved_at)
  VALUES (101, '2026-12-08 09:30:00', '2027-01-04', '2027-01-08', 5, 4, 'Family visit', 'Sister''s wedding',
  'Doha', 'Doha', 1, (SELECT id FROM users WHERE login = '03001234567'), '2026-12-08 09:30:00', '10.1.20.34',
  1, '2026-12-09 11:00:00', NULL, NULL);
INSERT INTO staff_letter_request (staff_id, applied_on, letter_type, purpose, detail, organization, visit_place,
  leaving_for, created_by, created_at, created_by_ip, hod_approved, hod_approved_at, hr_approved, hr_approved_at)
  VALUES (101, '2026-12-15 10:20:00', 12, 'House rent agreement', '', '', '', 0,
  (SELECT id FROM users WHERE login = '03001234567'), '2026-12-15 10:20:00', '10.1.20.34', NULL, NULL, NULL, NULL);

-- dependents of 101
INSERT INTO staff_dependents (Staff_ID, name, relationship, marital, dob, nid, gender, created_by, created_at, created_by_ip)
  VALUES (101, 'Ayesha Ahmed', 'Wife', 2, '1988-02-20', '35202-7654321-2', 1,
  (SELECT id FROM users WHERE login = '03001234567'), '2024-01-15 10:00:00', '10.1.20.34');
INSERT INTO staff_dependents (Staff_ID, name, relationship, marital, dob, nid, gender, created_by, created_at, created_by_ip)
  VALUES (101, 'Hamza Ahmed', 'Son', 1, '2014-06-05', '35202-1111111-1', 0,
  (SELECT id FROM users WHERE login = '03001234567'), '2024-01-15 10:02:00', '10.1.20.34');
INSERT INTO staff_dependents (Staff_ID, name, relationship, marital, dob, nid, gender, created_by, created_at, created_by_ip)
  VALUES (101, 'Fatima Ahmed', 'Daughter', 1, '2017-10-30', '35202-2222222-2', 1,
  (SELECT id FROM users WHERE login = '03001234567'), '2024-01-15 10:04:00', '10.1.20.34');

-- salary verification of 101: June 2026 (last fiscal year), then July - November 2026
INSERT INTO staff_salary_verification (staff_ID, verification_month, verified, verification_remarks)
  VALUES (101, '2026-06-01', 1, 'Verified');
INSERT INTO staff_salary_verification (staff_ID, verification_month, verified, verification_remarks)
  VALUES (101, '2026-07-01', 1, 'Verified');
INSERT INTO staff_salary_verification (staff_ID, verification_month, verified, verification_remarks)
  VALUES (101, '2026-08-01', 1, 'Verified');
INSERT INTO staff_salary_verification (staff_ID, verification_month, verified, verification_remarks)
  VALUES (101, '2026-09-01', 0, 'Annual increment not applied');
INSERT INTO staff_salary_verification (staff_ID, verification_month, verified, verification_remarks)
  VALUES (101, '2026-10-01', 1, 'Verified after correction');
INSERT INTO staff_salary_verification (staff_ID, verification_month, verified, verification_remarks)
  VALUES (101, '2026-11-01', 1, 'Verified');

-- SMS sent to the employees; the [v1] one is an attendance message
INSERT INTO sms_log (recepient_id, recepient_mobile, message_text, sending_date)
  VALUES (101, '03001234567', 'CAMS: Salary of November 2026 verified.', '2026-11-30 12:00:00');
INSERT INTO sms_log (recepient_id, recepient_mobile, message_text, sending_date)
  VALUES (101, '03001234567', 'CAMS: Your NoC request (NoC for Visit Abroad) was not approved by the HoD.', '2026-12-02 09:21:10');
INSERT INTO sms_log (recepient_id, recepient_mobile, message_text, sending_date)
  VALUES (101, '03001234567', 'CAMS: Your Casual Leave request for 28-29 Dec 2026 is pending with the HoD.', '2026-12-14 17:26:03');
INSERT INTO sms_log (recepient_id, recepient_mobile, message_text, sending_date)
  VALUES (101, '03001234567', '[v1] Ahmed Raza (101) time in 08:56, 16-Dec-2026', '2026-12-16 08:57:05');
INSERT INTO sms_log (recepient_id, recepient_mobile, message_text, sending_date)
  VALUES (102, '03007654321', 'CAMS: Your registration code is 4321', '2026-12-11 11:00:00');

-- alerts for the reminder service: one waiting for 101, one already delivered
INSERT INTO cams_notifications (staff_id, title, message, alert_type, delivered)
  VALUES (101, 'CAMS Alert', 'Please verify your official information in My Office Info.', 0, 0);
INSERT INTO cams_notifications (staff_id, title, message, alert_type, delivered)
  VALUES (101, 'CAMS Alert', 'Salary of October 2026 verified.', 0, 1);

-- the December 2026 salary period runs 16 Nov - 20 Dec (a special_month row), so on the demo date
-- My Attendance shows 16 Nov - today with the punches, leaves and holidays above
INSERT INTO special_month (salary_month, from_date, to_date) VALUES ('2026-12-01', '2026-11-16', '2026-12-20');
